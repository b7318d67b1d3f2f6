package co.jp.tallavia.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.jp.tallavia.R
import co.jp.tallavia.utils.loadConfig
import co.jp.tallavia.utils.restoreSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.actionbar)
        }
        restoreSession()
        // The screens read the config as they open.
        CoroutineScope(Dispatchers.Main).launch {
            loadConfig(get())
            setContentView(R.layout.activity_main)
        }
    }
}
