package com.mb.android.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toolbar
import com.mb.android.databinding.MbToolbarBinding

/**
 * Platform Toolbar whose content comes from mb_toolbar: a navigation icon on the left cluster and
 * a centred title.
 */
class ToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    private val binding = MbToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /** The listener goes on the whole left cluster, so it takes the click. */
    fun setNavigationIcon(iconResId: Int, onClickListener: (View) -> Unit) {
        binding.toolbarLeftClusterImage.setImageResource(iconResId)
        binding.toolbarLeftCluster.setOnClickListener(onClickListener)
    }

    fun setToolbarTitle(title: String) {
        binding.toolbarCenterTitle.text = title
    }
}
