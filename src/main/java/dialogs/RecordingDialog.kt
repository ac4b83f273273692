/*
 * A plain title-and-message alert held in a DialogFragment, so the fragment manager can recreate
 * it after a configuration change. newInstance passes no arguments, so nothing has to be kept in a
 * bundle.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows that the app is listening, while speech input runs.
 */
class RecordingDialog : DialogFragment() {

    companion object {
        fun newInstance() = RecordingDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Listening…")
            .setMessage("Speak now")
            .create()
}
