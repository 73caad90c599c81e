package com.bralerio.antsports.view.home.race.football

import android.content.Intent
import android.widget.Button
import com.bralerio.antsports.Launcher
import com.bralerio.antsports.R
import com.bralerio.antsports.util.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @Test
    fun explore() {
        Launcher.startBackend()
        val i = Intent(RuntimeEnvironment.getApplication(), FBRaceInfoActivity::class.java)
            .putExtra(Settings.GAMEID, "5002").putExtra(Settings.LIVEURL, "")
        val a = Launcher.start(i, FBRaceInfoActivity::class.java)
        Launcher.idleUntil(3000) { false }
        println("HEADER " + Launcher.visibleTexts(a.window.decorView))
        for (b in listOf(R.id.btnLineUp, R.id.btnBio, R.id.btnChat, R.id.btnIntelligence, R.id.btnHistory, R.id.btnLive)) {
            a.findViewById<Button>(b).performClick()
            Launcher.idleUntil(3000) { false }
            println("TAB ${a.resources.getResourceEntryName(b)} " + Launcher.visibleTexts(a.findViewById(R.id.layoutContent)))
        }
    }
}
