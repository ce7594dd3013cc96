/*
 * Builds a one-level SizeTree for a Bundle by measuring its parcel size as keys are removed one by
 * one. It then restores the bundle and reports the full size at the root.
 */
package com.gu.toolargetool

import android.os.Bundle
import android.os.Parcel

// Measures each key's share by removing it and comparing parcel sizes; the bundle is restored afterwards.
fun sizeTreeFromBundle(bundle: Bundle): SizeTree {
  val list: MutableList<SizeTree> = ArrayList(bundle.size())
  // Keys are iterated on the copy because the original bundle is changed inside the loop.
  val copy = Bundle(bundle)
  try {
    var size = sizeAsParcel(bundle)
    for (key in copy.keySet()) {
      bundle.remove(key)
      val sizeAfterRemove = sizeAsParcel(bundle)
      list.add(
        SizeTree(
          key = key,
          totalSize = size - sizeAfterRemove,
          subTrees = emptyList()
        )
      )
      size = sizeAfterRemove
    }
  } finally {
    // Runs even if measuring throws, so the caller's bundle gets all its entries back.
    bundle.putAll(copy)
  }

  return SizeTree(
    key = "Bundle${System.identityHashCode(bundle)}",
    totalSize = sizeAsParcel(bundle),
    subTrees = list
  )
}

fun sizeAsParcel(bundle: Bundle): Int {
  val parcel = Parcel.obtain()
  try {
    parcel.writeBundle(bundle)
    return parcel.dataSize()
  } finally {
    parcel.recycle()
  }
}
