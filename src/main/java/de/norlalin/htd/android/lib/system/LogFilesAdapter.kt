/*
 * Shows each File of a list it receives, and does not copy, as a row with the file name and two
 * buttons. The delete button removes the file from storage and from that same list, then refreshes
 * every row. The share button passes the file's absolute path to FileUtil.shareTextFile.
 */
package de.norlalin.htd.android.lib.system

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.norlalin.htd.android.lib.databinding.FragmentLogItemBinding
import de.norlalin.htd.android.lib.util.FileUtil

import java.io.File

/**
 * Lists log files; each entry can be deleted or shared.
 */
class LogFilesAdapter(
    private val values: ArrayList<File>,
    private val context: Context
) :
    RecyclerView.Adapter<LogFilesAdapter.ViewHolder>() {

    /**
     * Holds the row's three child views, taken from the binding once when the holder is created.
     */
    inner class ViewHolder(val binding: FragmentLogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val fileName: TextView = binding.itemName
        val remove : ImageView = binding.itemBtnDelete
        val share: ImageView = binding.itemBtnShare
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = values[position]
        holder.fileName.text = file.name

        // The listener captures the File rather than the position, so it removes the right entry
        // even after earlier rows have shifted.
        holder.remove.setOnClickListener {
            file.delete()
            values.remove(file)
            notifyDataSetChanged()
        }

        holder.share.setOnClickListener {
            FileUtil.shareTextFile(file.absolutePath, context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        val binding = FragmentLogItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Reads the list size on each call, so the count shrinks after a delete.
     */
    override fun getItemCount() = values.size
}
