/*
 * Screen for turning file logging on or off and browsing the stored log files. onCreate shows an
 * info dialog when the manifest metadata flag saveLogs is not set. onCreateView inflates the
 * layout by hand, and the viewBinding delegate later binds that already created root. In
 * onViewCreated the switch mirrors and stores the logging state through EjcGlobal and FileLogger.
 * The list is backed directly by FileLogger.logFilesList.
 */
package de.norlalin.htd.android.lib.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.config.AppMetaData
import de.norlalin.htd.android.lib.databinding.FragmentLogFilesListBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.logging.FileLogger

import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding

class LogFilesFragment : FragmentBase() {

    override fun getTAG(): String {
        return "LogFilesFragment"
    }

    /**
     * Returns a new, unconfigured instance of this fragment.
     */
    override fun reset(): FragmentBase {
        return LogFilesFragment()
    }

    /**
     * The binding is built from requireView, so it may only be read once onCreateView has returned
     * a view, from onViewCreated onward.
     */
    private val binding: FragmentLogFilesListBinding by viewBinding(
        { fragment: Fragment -> FragmentLogFilesListBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppMetaData.getInstance(context).saveLogs()) {
            HtdDialog.Info.showWithPositiveOnly(
                context,
                "Please add meta flag 'saveLogs' in Manifest file to start writing logs",
                null
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_log_files_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The checked state is set before the listener is attached, so restoring the stored value
        // does not write it back or toggle the logger.
        binding.loggingSwitch.isChecked = EjcGlobal.fileLoggingEnabled()
        binding.loggingSwitch.setOnCheckedChangeListener { _, isChecked ->
            EjcGlobal.saveFileLoggingState(isChecked) // remember check state
            // Runs after the state is stored, so both the saved flag and the live logger follow
            // the switch.
            FileLogger.setLoggingEnabled(isChecked)
        }

        binding.filesList.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
            // Inside apply, context is the RecyclerView's own. The adapter gets FileLogger's list
            // itself, so deleting a row also drops that entry from the logger's list.
            adapter = context?.let { LogFilesAdapter(FileLogger.logFilesList, it) }
        }
    }
}
