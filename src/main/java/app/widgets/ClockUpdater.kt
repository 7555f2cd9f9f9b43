/*
 * Refreshes the time as HH:mm and the date as dd-MM-yyyy every 10 seconds until cancelled, so the
 * minute shown can lag.
 */
package app.widgets

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockUpdater(
    private val timeText: MutableState<String>,
    private val dateText: MutableState<String>
) {
    suspend fun run() {
        while (true) {
            // One instant feeds both formats, so time and date always agree.
            val now = Date()
            timeText.value = SimpleDateFormat("HH:mm", Locale.US).format(now)
            dateText.value = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now)
            delay(10_000)
        }
    }
}
