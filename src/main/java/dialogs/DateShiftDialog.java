package dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solvazo.DateShiftWorker;
import solvazo.MainFrame;
import solvazo.Messages;

/**
 * Asks by how much the capture time of the loaded images is to be shifted ("1:00" one hour later,
 * "-0:30" half an hour earlier, "1:0:0 0" one year later) and hands the shift to a
 * DateShiftWorker on the task queue.
 */
public class DateShiftDialog extends JDialog {

    final JTextField shiftField = new JTextField("0:00", 12);

    public DateShiftDialog(final MainFrame frame, String createDate) {
        super(frame, Messages.getString("MENU.DATE.SHIFT"));
        // Two rows of label and value: the first image's date for reference, then the shift field.
        JPanel fields = new JPanel(new GridLayout(2, 2, 10, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(Messages.getString("DATE.SHIFT.FIRST.IMAGE")));
        fields.add(new JLabel(createDate));
        fields.add(new JLabel(Messages.getString("DATE.SHIFT.BY")));
        fields.add(shiftField);
        JButton okButton = new JButton(Messages.getString("OK"));
        okButton.addActionListener(e -> {
            // Blank or whitespace-only input queues no worker but still closes the dialog, the
            // same as Cancel. The worker receives the trimmed text.
            if (!shiftField.getText().trim().isEmpty()) {
                MainFrame.taskQueue.pending.add(new DateShiftWorker(frame, shiftField.getText().trim()));
            }
            dispose();
        });
        JButton cancelButton = new JButton(Messages.getString("CANCEL"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The constructor only sizes the dialog to its content. The caller has to make it visible.
        pack();
    }
}
