/*
 * Shows a confirmation screen for a command passed as JSON in the "cmd_data" extra and runs that
 * command only when the confirm button is tapped. onCreate parses commandName, the optional args
 * and the optional confirmContent, builds the Command through CommandFactory and fills the content
 * view. onClick then executes the command on confirm, commits a yes or no TRTrack event with the
 * raw JSON string, and finishes. The show event is committed once per onCreate, and one yes or no
 * event is committed per matching click.
 */
package com.bralelix.android.aeflash.command

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.resource2.ResourceIds
import resource.ViewIds
import com.bralelix.android.aeflash.reach.TRTrack
import com.bralelix.android.aeflash.utils.Logger2
import command.Command
import command.CommandFactory
import org.json.JSONObject

/**
 * 信息框Activity,确认后执行传入的命令
 */
class CommandDialogActivity : AppCompatActivity() {

    /**
     * Keeps the raw JSON from the intent so the click events report the same string the show event
     * did.
     */
    var cmdString:String? = null
    var command: Command? = null
    var confirmContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.idFirst)

        val cmdData = intent.getStringExtra("cmd_data")
        cmdString = cmdData
        // A missing or empty extra skips parsing and leaves command null, so confirming only
        // records the event and closes.
        if (!TextUtils.isEmpty(cmdData)) {
            val jsonObject = JSONObject(cmdData)
            val commandName = if (jsonObject.has("commandName")) jsonObject.getString("commandName") else null
            val args = if (jsonObject.has("args")) jsonObject.getJSONObject("args") else null
            // Without commandName no command is built and confirmContent is ignored, so the text
            // view keeps its layout default.
            if (commandName != null) {
                command = CommandFactory.create(commandName, args)
                if (jsonObject.has("confirmContent")) {
                    confirmContent = jsonObject.getString("confirmContent")
                    findViewById<AppCompatTextView>(ViewIds.contentView).text = confirmContent
                }
            }

        }

        TRTrack.onCommitEvent(TRTrack.EVENT_REMINDER_SHOW, mutableMapOf<String, String?>("cmdString" to cmdData))
    }

    /**
     * 点击事件
     * @param view 点击的view
     */
    fun onClick(view: View?) {
        // A null view, or an id matching neither button, is ignored and the activity stays open.
        view?.let {
            when{
                (it.id == ViewIds.confirmButton) -> {  //点击了确定
                    // The command runs before the yes event and finish; executeCommand logs any
                    // Exception it throws, so the dialog still closes.
                    executeCommand()

                    TRTrack.onCommitEvent(TRTrack.EVENT_REMINDER_YES, mutableMapOf<String, String?>("cmdString" to cmdString))

                    finish()
                }

                (it.id == ViewIds.cancelButton) -> {  //点击了取消
                    TRTrack.onCommitEvent(TRTrack.EVENT_REMINDER_NO, mutableMapOf<String, String?>("cmdString" to cmdString))

                    finish()
                }
            }
        }

    }

    fun executeCommand() {
        try {
            command?.execute()
        } catch (e: Exception) {
            Logger2.error("CommandDialogActivity", " on execute command: ", e)
        }
    }

}
