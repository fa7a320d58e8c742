/*
 * Collects a number and one of four arithmetic choices inside a dialog supplied by the caller.
 * Each choice handler parses the operand text. Only when the text is a non-zero number does it
 * record a code in operation and hide the dialog; otherwise it shows an error and leaves the
 * dialog open. Cancel records -1 and hides the dialog. The caller can read getOperation and
 * parseOperand once the dialog is hidden.
 */
package app.brivoria;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import solvazo.Messages;

public final class OperationPanel extends JPanel {

    /** Creates new form OperationPanel */
    public OperationPanel(JDialog dialog) {
        // Runs before dialog is assigned, and only the handlers, which run later in response to
        // the user, read dialog.
        initComponents();
        this.dialog = dialog;
    }

    private JPanel operationPanel;
    // fields for input
    private JButton addButton;
    private JButton cancelButton;
    private JButton divButton;
    private JTextField operandField;
    private JLabel operandLabel;
    private JButton subButton;
    private JButton multButton;
    
    /**
     * Reads the field again on every call, so the result reflects the current text. Any parse
     * failure gives null, e.g. "2,5" or an empty field gives null, while " 2.5 " gives 2.5 because
     * parseDouble trims surrounding whitespace.
     */
    public Double parseOperand() {
        String operand = operandField.getText();
        try {
            return Double.parseDouble(operand);
        } catch (Exception e) {
            return null;
        }
    }
    
    /** Getter */
    public int getOperation() {return operation;}
    
    /**
     * -1 means cancelled or nothing chosen yet. addButtonActionPerformed stores 1, sub stores 2,
     * mult stores 3 and div stores 4. A rejected entry keeps the earlier value.
     */
    int operation = -1;
    JDialog dialog;

    /**
     * Resetting to -1 makes a reused panel report the cancel, not a choice made earlier.
     */
    void cancelButtonActionPerformed() {
        operation = -1;
        dialog.setVisible(false);
    }

    void addButtonActionPerformed() {
        Double operand = parseOperand();
        // Zero is rejected along with unparsable text, so "0", "0.0" and "abc" all give the same
        // format error.
        if (operand != null && operand.doubleValue() != 0.0) {
            operation = 1;
            dialog.setVisible(false);
            return;
        }
        // The dialog stays visible and operation keeps its value, so the user can correct the
        // entry and press again.
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.VALUES.WITH.DOT"), Messages.getString("WRONG.NUMBER.FORMAT"), JOptionPane.ERROR_MESSAGE);
    }

    void subButtonActionPerformed() {
        Double operand = parseOperand();
        if (operand != null && operand.doubleValue() != 0.0) {
            // The four choice handlers are identical apart from the code stored here.
            operation = 2;
            dialog.setVisible(false);
            return;
        }
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.VALUES.WITH.DOT"), Messages.getString("WRONG.NUMBER.FORMAT"), JOptionPane.ERROR_MESSAGE);
    }

    void multButtonActionPerformed() {
        Double operand = parseOperand();
        if (operand != null && operand.doubleValue() != 0.0) {
            operation = 3;
            dialog.setVisible(false);
            return;
        }
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.VALUES.WITH.DOT"), Messages.getString("WRONG.NUMBER.FORMAT"), JOptionPane.ERROR_MESSAGE);
    }

    void divButtonActionPerformed() {
        Double operand = parseOperand();
        if (operand != null && operand.doubleValue() != 0.0) {
            operation = 4;
            dialog.setVisible(false);
            return;
        }
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.VALUES.WITH.DOT"), Messages.getString("WRONG.NUMBER.FORMAT"), JOptionPane.ERROR_MESSAGE);
    }
    
    /** Creates the components and lays them out. */
    private void initComponents() {                          

        operandField = new JTextField();
        operandLabel = new JLabel();
        operationPanel = new JPanel();
        cancelButton = new JButton();
        addButton = new JButton();
        subButton = new JButton();
        multButton = new JButton();
        divButton = new JButton();

        // The preferred size is 390 by 100, and the row of four 85-pixel buttons with 10-pixel
        // gaps takes 4*85 + 3*10 = 370 pixels of that width.
        setPreferredSize(new Dimension(390, 100));

        // Enter in the field goes to OperandFieldActionListener, which ignores it, so only the
        // buttons commit a value.
        operandField.addActionListener(new OperandFieldActionListener(this));

        operandLabel.setText("Operand");

        // One row of four cells with 10-pixel gaps both ways.
        operationPanel.setLayout(new GridLayout(1, 4, 10, 10));

        cancelButton.setText(Messages.getString("CANCEL"));
        cancelButton.addActionListener(new CancelButtonListener(this));

        addButton.setText("Add");
        addButton.addActionListener(new AddButtonListener(this));

        subButton.setText("Sub");
        subButton.addActionListener(new SubButtonListener(this));

        multButton.setText("Mult");
        multButton.addActionListener(new MultButtonListener(this));

        divButton.setText("Div");
        divButton.addActionListener(new DivButtonListener(this));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(operationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(operandLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(operandField, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(subButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(multButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(divButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cancelButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(operandLabel)
                    .addComponent(operandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(addButton)
                    .addComponent(subButton)
                    .addComponent(multButton)
                    .addComponent(divButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(operationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cancelButton)
                .addGap(63, 63, 63))
        );
    }  
}
