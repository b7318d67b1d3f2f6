package co.jp.tallavia

import android.os.Looper
import androidx.navigation.findNavController
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.ui.MainActivity
import co.jp.tallavia.ui.stamp.StampFragment
import co.jp.tallavia.utils.sessionPreferences
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Each test gets a fresh stub server (stubs/server.py).
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private val server = ProcessBuilder("python3", "stubs/server.py").inheritIO().start()
    lateinit var activity: MainActivity
    val navController get() = activity.findNavController(R.id.nav_host)

    @Before
    fun awaitServer() = waitUntil { runCatching { Socket("localhost", 8765).close() }.isSuccess }

    @After
    fun stop() {
        stopServer()
        stopKoin()
    }

    fun stopServer() = server.destroy().also { server.waitFor() }

    fun signIn(token: String) {
        RuntimeEnvironment.getApplication().sessionPreferences().edit().putString("token", token).putInt("user_id", 1).commit()
    }

    // Launches MainActivity and waits for the stamp card.
    fun launch(): StampFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { (screen() as? StampFragment)?.viewModel?.run { stamp.value?.status == Status.SUCCESS && loading.value == false } == true }
        return screen() as StampFragment
    }

    fun screen() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)?.childFragmentManager?.primaryNavigationFragment

    fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
        }
        fail()
    }
}
