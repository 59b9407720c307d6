/*
 * Links the dialog's two buttons back to the NeedQaDivListener that showed it. Cancel dismisses
 * the sender's current dialog and calls the stored callback's onDismiss. Retry resends the saved
 * message through the sender.
 */
package app.qa;

public class QaDialogCallback implements QaConfirmDialog.QaDialogListener {
    public final NeedQaDivListener needQaDivListener;

    @Override
    public void onCancel() {
        // 获取QAConfirmDialog
        QaConfirmDialog qaConfirmDialog = QaMessageSender.getDialog(needQaDivListener.sender);
        // 隐藏QAConfirmDialog
        qaConfirmDialog.dismiss();
        // 调用onDismiss方法
        needQaDivListener.callback.onDismiss();
    }

    @Override
    public void onRetry() {
        // The listener's extra value is passed in the orderNo position.
        QaMessageSender.resendQaAnswer(needQaDivListener.sender, needQaDivListener.context, needQaDivListener.message, needQaDivListener.buyerUserId, needQaDivListener.extra, needQaDivListener.callback);
    }

    public QaDialogCallback(NeedQaDivListener needQaDivListener) {
        this.needQaDivListener = needQaDivListener;
    }
}
