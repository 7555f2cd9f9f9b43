package com.ralretia.player.presentation.player

import app.xtream.EpgProgram

/**
 * A programme row of the live player's EPG drawer: the panel's programme and where it stands
 * against the current time.
 */
data class DisplayEpgProgram(
    val program: EpgProgram,
    val status: EpgProgramStatus
)
