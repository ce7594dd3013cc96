/*
 * Exposes the singleton FileManager to holders of the component.
 */
package com.cynelix.core.dagger

import com.cynelix.core.FileManager

interface FileComponent {
    val fileManager: FileManager
}
