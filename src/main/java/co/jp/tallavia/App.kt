/*
 * Sets up dependency injection when the process starts and hosts the single activity. App
 * registers one shared ApiService with the repositories built on it, a per-request adapter factory
 * and the view models. MainActivity restores the stored session, then awaits the server config
 * before it inflates its layout, so the screens created by that layout read CONFIG only after the
 * config call has returned.
 */
package co.jp.tallavia

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.*
import co.jp.tallavia.adapter.GenericAdapter
import co.jp.tallavia.network.ApiService
import co.jp.tallavia.repositoty.*
import co.jp.tallavia.ui.news.detail.MenuDetailViewModel
import co.jp.tallavia.ui.stamp.*
import co.jp.tallavia.utils.*
import kotlinx.coroutines.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            modules(module {
                single { ApiService.create(getString(R.string.base_url)) }
                single { NewsRepository(get()) }
                single { StampRepository(get()) }
                // A factory rather than a single, so each injection gets a fresh adapter for the
                // row layout id passed as its parameter.
                factory { (layoutId: Int) -> GenericAdapter<Any>(layoutId) }
                viewModel { StampViewModel(get()) }
                viewModel { RedeemItemViewModel(get()) }
                viewModel { MenuDetailViewModel(get()) }
            })
        }
    }
}

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // No screen is restored before the config is loaded
        super.onCreate(null)
        supportActionBar?.run {
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            setCustomView(R.layout.actionbar)
        }
        restoreSession()
        MainScope().launch {
            // get() resolves the ApiService single. loadConfig turns any failure into an ignored
            // Resource, so the layout is still set when the config request fails, and CONFIG then
            // stays null.
            loadConfig(get())
            setContentView(R.layout.activity_main)
        }
    }
}
