/*
 * Shows a message dialog with an optional title, icon and up to two buttons, laid out in one of
 * four styles picked by a status value. Callers build it through the companion initialize
 * overloads, which fill a MessageConsumer and store it on the new dialog. They then chain
 * onConfirm and onCancel to register click handlers. When initial runs, it branches on the status,
 * and the chosen view method fills the views and adds click subscriptions to the inherited
 * mComposite. Each click hands the same MessageConsumer to the matching handler on the main
 * thread.
 */
package com.bralerio.antsports.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseDialog
import com.bralerio.antsports.extension.show
import com.bralerio.antsports.tools.Samples.onClicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class MessageScoreDialog : BaseDialog() {
    @BindView(R.id.icInfo)
    lateinit var mIcInfo: ImageView
    @BindView(R.id.message)
    lateinit var mMessage: TextView
    @BindView(R.id.title)
    lateinit var mTitle: TextView
    @BindView(R.id.btnLeftCancel)
    lateinit var btnLeftCancel: TextView
    @BindView(R.id.btnRightConfirm)
    lateinit var btnRightConfirm: TextView

    /**
     * Holds the texts and status for this dialog. Its dialog field points back here, so a click
     * handler that receives it can reach the dialog.
     */
    private lateinit var mConsumer: MessageConsumer
    /**
     * Both handlers stay null until onConfirm or onCancel is called. A null handler means its
     * button gets no click subscription, and errorView also passes that button to show(false).
     */
    private var mConfirmConsumer:Consumer<MessageConsumer>?=null
    private var mCancelConsumer:Consumer<MessageConsumer>?=null

    override fun onResource(): Int {
        return R.layout.dialog_message_score
    }

    override fun onWindowStyle() {}
    /**
     * Reads mConsumer, which only initialize() assigns, so the dialog must be built through the
     * companion; a copy that the system rebuilds without it closes at once. onConfirm and onCancel
     * must be called before this runs, because the views read those handlers once, here.
     */
    override fun initial(savedInstanceState: Bundle?, view: View) {
        if (!::mConsumer.isInitialized) {
            dismiss()
            return
        }
        // Each status value maps to exactly one view method. All four share the same text and
        // click wiring but differ in icon, colours and which buttons are visible.
        when (mConsumer.status) {
            DialogStatus.ERROR -> {
               errorView()
            }
            DialogStatus.SUCCESS -> {
                defaultView()
            }
            DialogStatus.UPDATE -> {
                updateView()
            }
            DialogStatus.QUITE -> {
                quiteView()
            }

        }


    }

    /**
     * Stores the handler and returns this for chaining. A second call replaces the first, and only
     * a handler stored before initial runs is wired to a button.
     */
    fun onCancel(consumer:Consumer<MessageScoreDialog.MessageConsumer>):MessageScoreDialog{
        mCancelConsumer = consumer
        return this
    }
    fun onConfirm(consumer:Consumer<MessageScoreDialog.MessageConsumer>):MessageScoreDialog{
        mConfirmConsumer = consumer
        return this
    }

    fun defaultView() {
        mIcInfo.setImageResource(R.drawable.ic_success_ok_icon)
        // The title is hidden only when empty. The overloads without a title pass "", so they
        // always hide it, while a title of spaces would still show.
        mTitle.visibility = if (mConsumer.title.isNotEmpty()) View.VISIBLE else View.GONE
        mTitle.text = mConsumer.title

        mMessage.text = mConsumer.message

        btnRightConfirm.text = mConsumer.confirm
        mConfirmConsumer?.let { consumer ->
            mComposite.add(btnRightConfirm.onClicks().subscribe {
                // The click is re-emitted as the stored MessageConsumer and observed on the main
                // thread, so the handler can touch views. Nothing here dismisses the dialog after
                // a click.
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }

            })
        }
        btnLeftCancel.text = mConsumer.cancel
        // The cancel button is hidden when its text is blank, even if a cancel handler was
        // registered; the click subscription is still added.
        btnLeftCancel.visibility = if (mConsumer.cancel.isBlank()) View.GONE else View.VISIBLE
        mCancelConsumer?.let { consumer ->
            mComposite.add(btnLeftCancel.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }
            })

        }
    }

    fun updateView(){
        mIcInfo.setImageResource(R.drawable.ic_reminder_icon)
        mTitle.visibility = if (mConsumer.title.isNotEmpty()) View.VISIBLE else View.GONE
        mTitle.text = mConsumer.title
        // Sets the title to a fixed colour and keeps its current typeface in bold, which
        // defaultView and errorView leave untouched.
        mTitle.setTextColor(Color.parseColor("#5071a1"))
        mTitle.setTypeface(mTitle.typeface,Typeface.BOLD)
        mMessage.text = mConsumer.message
        btnLeftCancel.visibility = View.VISIBLE
        // This line overrides the VISIBLE set just above, so blank cancel text still hides the
        // button.
        btnLeftCancel.visibility = if (mConsumer.cancel.isBlank()) View.GONE else View.VISIBLE

        btnRightConfirm.setBackgroundResource(R.color.color_314060)
        btnRightConfirm.text = mConsumer.confirm
        // In this layout, unlike defaultView, blank confirm text hides the confirm button.
        btnRightConfirm.visibility = if (mConsumer.confirm.isBlank()) View.GONE else View.VISIBLE
        mConfirmConsumer?.let { consumer ->
            mComposite.add(btnRightConfirm.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }

            })
        }
        btnLeftCancel.text = mConsumer.cancel
        btnLeftCancel.visibility = if (mConsumer.cancel.isBlank()) View.GONE else View.VISIBLE
        mCancelConsumer?.let { consumer ->
            mComposite.add(btnLeftCancel.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }
            })

        }

    }

    fun errorView(){
        mTitle.visibility = if (mConsumer.title.isNotEmpty()) View.VISIBLE else View.GONE
        mTitle.text = mConsumer.title
        mMessage.text = mConsumer.message
        btnRightConfirm.text = mConsumer.confirm
        btnRightConfirm.visibility = if (mConsumer.confirm.isBlank()) View.GONE else View.VISIBLE
        // Copied into a local val so the null check lets Kotlin treat it as non-null inside the
        // click lambda, which it cannot do for the mutable property.
        val confirmConsumer = mConfirmConsumer
        if(confirmConsumer != null){
            mComposite.add(btnRightConfirm.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  confirmConsumer.accept(it) }

            })
        }else{
            // With no confirm handler the button is not wired. Its text and visibility were
            // already set above, then it is passed to show(false).
            btnRightConfirm.show(false)
        }
        btnLeftCancel.text = mConsumer.cancel
        btnLeftCancel.visibility = if (mConsumer.cancel.isBlank()) View.GONE else View.VISIBLE
        val cancelConsumer = mCancelConsumer
        if(cancelConsumer != null){
            mComposite.add(btnLeftCancel.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  cancelConsumer.accept(it) }
            })
        }else{
            btnLeftCancel.show(false)
        }
    }

    fun quiteView(){
        // The QUITE layout drops the icon entirely, whereas the other layouts set an image
        // resource; errorView keeps the layout's default icon.
        mIcInfo.visibility = View.GONE
        mTitle.visibility = if (mConsumer.title.isNotEmpty()) View.VISIBLE else View.GONE
        mTitle.text = mConsumer.title
        mTitle.setTextColor(Color.parseColor("#5071a1"))
        mTitle.setTypeface(mTitle.typeface,Typeface.BOLD)
        mMessage.text = mConsumer.message
        btnLeftCancel.visibility = View.VISIBLE
        btnLeftCancel.setBackgroundResource(R.color.color_314060)
        btnRightConfirm.setBackgroundResource(R.color.color_5071a1)
        btnRightConfirm.text = mConsumer.confirm
        btnRightConfirm.visibility = if (mConsumer.confirm.isBlank()) View.GONE else View.VISIBLE
        mConfirmConsumer?.let { consumer ->
            mComposite.add(btnRightConfirm.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }

            })
        }
        btnLeftCancel.text = mConsumer.cancel
        btnLeftCancel.visibility = if (mConsumer.cancel.isBlank()) View.GONE else View.VISIBLE
        mCancelConsumer?.let { consumer ->
            mComposite.add(btnLeftCancel.onClicks().subscribe {
                Observable.just(mConsumer).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {  consumer.accept(it) }
            })
        }
    }

    /**
     * Each lateinit field must be assigned before any view method reads it. The last initialize
     * overload sets all four strings and the status. The image field is not read anywhere in this
     * dialog.
     */
    class MessageConsumer {
        lateinit var title: String
        lateinit var cancel: String
        lateinit var message: String
        lateinit var confirm: String
        var image: Bitmap? = null
        var dialog: BaseDialog? = null
        lateinit var status: DialogStatus
    }


    /**
     * The status only chooses a branch in initial. Each initialize overload that takes a status
     * defaults it to ERROR.
     */
    enum class DialogStatus {
        SUCCESS,
        ERROR,
        UPDATE,
        QUITE,
    }

    companion object {
        /**
         * For example, initialize("Saved", "OK") gives title "", cancel "", cancelable true and
         * status ERROR, so errorView shows only the message and a confirm button.
         */
        fun initialize(message: String, confirm: String): MessageScoreDialog {
            return initialize(message, "", confirm)
        }

        /**
         * Passes an empty title and cancelable true to the full overload.
         */
        fun initialize(message:String, cancel: String, confirm: String, status: DialogStatus = DialogStatus.ERROR ):MessageScoreDialog  {
            return initialize("", message ,cancel, confirm,true,status)
        }

        fun initialize(title: String, message: String, cancel: String, confirm: String, status: DialogStatus = DialogStatus.ERROR): MessageScoreDialog {
            return initialize(title, message, cancel, confirm, true,status)
        }

        /**
         * Every other overload ends here. It sets whether the dialog can be cancelled and builds
         * the MessageConsumer with its back-reference to this dialog, which makes mConsumer
         * initialized before initial checks it.
         */
        fun initialize(title: String, message: String, cancel: String, confirm: String, isCancelable:Boolean = true,status: DialogStatus = DialogStatus.ERROR): MessageScoreDialog {
            val dialog = MessageScoreDialog()
            dialog.isCancelable = isCancelable
            dialog.mConsumer = MessageConsumer()
            val consumer = dialog.mConsumer
            consumer.title = title
            consumer.message = message
            consumer.cancel = cancel
            consumer.confirm = confirm
            consumer.dialog = dialog
            consumer.status = status
            return dialog
        }
    }

}
