/*
 * Hosts the get-started screen as a Compose view that renders GetStartedScene with the view model
 * and an optional cached media data source. Button events go to the view model, whose navigation
 * events the fragment observes and turns into navigate calls from Screen.GetStarted. The activity
 * is made full screen on view creation and restored after a button event.
 */
package com.mb.android.authentication.getStarted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.mb.android.MasterbuiltApplication
import com.mb.android.R
import com.mb.android.Screen
import com.mb.android.navigate
import com.mb.android.utils.Utils

class GetStartedFragment : Fragment() {
    private val viewModel: GetStartedViewModel by viewModels { GetStartedViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Null when the application has no cache, and that null is passed on to the scene; with a
        // cache, reads fall back to HTTP and bypass the cache when it errors.
        val dataSourceFactory = MasterbuiltApplication.cache?.let {
            CacheDataSource.Factory()
                .setCache(it)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        Utils().setActivityFullScreenWithNoSystemUI(requireActivity())

        // Tied to viewLifecycleOwner so the observer stops when this view is destroyed, not only
        // when the fragment is.
        viewModel.navigateTo.observe(viewLifecycleOwner) { event ->
            // Each navigation event is handled only once
            event.getContentIfNotHandled()?.let { screen ->
                navigate(screen, Screen.GetStarted)
            }
        }
        activity?.let {
            // The listener hands back the insets unchanged; nothing happens if the activity layout
            // lacks this view.
            it.findViewById<View?>(R.id.recyclerViewSearch)?.let { view ->
                ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets -> insets }
            }
        }

        val context = requireContext()
        return ComposeView(context).apply {
            // set the content of your ComposeView
            setContent {
                MaterialTheme {
                    GetStartedScene(viewModel, dataSourceFactory) { event ->
                        when (event) {
                            GetStartedEvent.getStartedClicked -> viewModel.getStartedClicked()
                            GetStartedEvent.signInClicked -> viewModel.signInClicked()
                        }
                        // Runs after either button event, undoing the full screen set above.
                        Utils().setActivityNotFullScreenNuFaceSystemUI(requireActivity())
                    }
                }
            }
        }
    }
}
