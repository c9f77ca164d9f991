package de.norlalin.htd.android.lib.sachsen.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import de.norlalin.htd.android.lib.databinding.ViewSachsenInfoDialogBinding

/**
 * Content of the Saxony info dialog: the view_sachsen_info_dialog layout.
 */
class SachsenInfoDialogView(context: Context) : FrameLayout(context) {
    init {
        ViewSachsenInfoDialogBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
