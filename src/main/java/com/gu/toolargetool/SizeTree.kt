/*
 * Tree node that pairs a key with a byte size and its child nodes.
 */
package com.gu.toolargetool

data class SizeTree(val key: String,
                    val totalSize: Int,
                    val subTrees: List<SizeTree>)
