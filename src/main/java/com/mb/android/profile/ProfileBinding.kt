package com.mb.android.profile

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.ui.common.SettingsItemView

/** The views of the profile screen, in ProfileFragment.onCreateView's order. */
class ProfileBinding(
    val root: ConstraintLayout, val loadingImage: ImageView, val divider: View, val overlay: FrameLayout,
    val progressBar: ProgressBar, val adButton: Button, val adMessage: TextView, val adImage: ImageView,
    val myInfoText: TextView, val appVersionText: TextView, val cookSummaryYear: TextView,
    val devicesList: RecyclerView, val reorderIcon: ImageView, val devicesContainer: FrameLayout,
    val initials: TextView, val fullName: TextView, val savedRecipesRow: LinearLayout,
    val savedRecipesCount: TextView, val reorderLabel: TextView, val separator: View,
    val cookSummaryRow: LinearLayout, val cookCount: TextView, val addDeviceIcon: ImageView,
    val supportItem: SettingsItemView, val cookLoading: FrameLayout
)
