/*
 * Keeps media players in an unlocked list and a locked list, beside a waiting queue of untyped
 * entries.
 */
package com.cynelix.phone_wallpapers.fragments

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.util.LinkedList
import java.util.Queue

class PlayersPool constructor(private val context: Context, private val maxPoolSize: Int) {
    /**
     * One ExoPlayer is built from the given context at construction.
     */
    private val unlockedPlayers = mutableListOf<Player>(ExoPlayer.Builder(context).build())
    private val lockedPlayers = mutableListOf<Player>()
    private val waitingQueue: Queue<Any> = LinkedList()
}
