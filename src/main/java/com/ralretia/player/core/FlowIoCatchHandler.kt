package com.ralretia.player.core

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/** عند خطأ إدخال/إخراج تُرسَل تفضيلات فارغة، وأي خطأ آخر يُعاد رميه */
internal val flowIoCatchHandler: suspend FlowCollector<Preferences>.(Throwable) -> Unit = { cause ->
    if (cause is IOException) {
        // A read failure yields empty preferences, so readers get defaults and the flow keeps
        // running.
        emit(emptyPreferences())
    } else {
        throw cause
    }
}
