package com.cynelix.phone_wallpapers.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletons {
    // Scaffold body: the main content padded by the scaffold insets
    internal val scaffoldContent: @Composable (PaddingValues) -> Unit = { padding ->
        MainContent(Modifier.padding(padding))
    }

    /**
     * Root content: a Scaffold whose body is scaffoldContent, so the insets reach MainContent.
     */
    internal val rootScaffold: @Composable () -> Unit = {
        Scaffold(content = scaffoldContent)
    }
}
