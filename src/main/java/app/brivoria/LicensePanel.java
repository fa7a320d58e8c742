/*
 * Builds the license settings panel: an HTML status pane, a text area with license details,
 * install and uninstall key buttons, a logo path field with choose and reset buttons, and OK and
 * cancel buttons. The constructor builds and lays out the components, restyles the status pane,
 * copies the current logo path from SolvaZoApp and calls updateLicenseDisplay with the current
 * license validity. updateLicenseDisplay rewrites the texts and decides which controls are
 * enabled; the install and uninstall listeners call it again after changing the license. The
 * logoPath and licenseInfo fields are package-private and are read or written by the listener
 * classes.
 */
package app.brivoria;

import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import solvazo.SolvaZoApp;
import solvazo.Messages;
import solvazo.tools.LicenseChecker;

public final class LicensePanel extends JPanel {
    public LicensePanel() {
        this.initComponents();
        this.statusPane.addHyperlinkListener(new HyperlinkHandler());
        // The cast depends on initComponents having set the content type to text/html, so
        // initComponents must run first.
        HTMLEditorKit kit = (HTMLEditorKit)this.statusPane.getEditorKit();
        StyleSheet styleSheet = kit.getStyleSheet();
        // These rules style the div and link elements of the HTML that updateLicenseDisplay and
        // the registration message put into the status pane.
        styleSheet.addRule("div { color:#c0c0c0; font-family:sans-serif; font-size : 10px; font-style : normal; }");
        styleSheet.addRule("a { color:#C0FF6A; } ");
        // Replaces the purple background set in initComponents with a fully transparent color
        // (alpha 0).
        this.statusPane.setBackground(new Color(0, 0, 0, 0));
        this.statusPane.setForeground(SolvaZoApp.colorBlue);
        this.logoPath.setText(SolvaZoApp.logoPath);
        // SolvaZoApp.license and SolvaZoApp.mainWindow must already be set when the panel is
        // built, because this call uses both.
        this.updateLicenseDisplay(SolvaZoApp.license.isLicenseValid());
    }

    /**
     * Callers pass the validity and the method does not check it again. It rewrites the details
     * text and the HTML status, enables either install or uninstall, enables the logo controls
     * only for a licensed standard or trial license, and refreshes the main window title.
     */
    final void updateLicenseDisplay(boolean pLicensed) {
        if (pLicensed) {
            // For a license type equal to professional in any case, the getUsage value followed by
            // a comma and space goes before the holder email; for other types this part is empty.
            String email = SolvaZoApp.license.getLicenseType().toLowerCase().equals("professional") ? SolvaZoApp.license.getUsage() + ", " : "";
            Date validThru = SolvaZoApp.license.getLicenseContent().getNotAfter();
            // licenses valid beyond this date are shown as lifetime licenses
            Calendar infinite = Calendar.getInstance();
            // clear() also zeroes the time of day, so the cutoff is midnight at the start of 1
            // January 2060 (month 0 is January).
            infinite.clear();
            infinite.set(2060, 0, 1);
            // the PayPal reference is the second comma-separated part of the license info
            LicenseChecker license = SolvaZoApp.license;
            String[] infoParts;
            // If the content or its info is null the reference is n/a. Otherwise infoParts is
            // assigned inside the condition, and its trimmed second comma-separated part is used,
            // or n/a when that part is blank; for example info "x, ABC123 " gives ABC123.
            String paypalReference = license.getLicenseContent() != null && license.getLicenseContent().getInfo() != null
                    && (infoParts = de.schlichtherle.license.Utils.split(license.getLicenseContent().getInfo(), ","))[1].trim().length() != 0
                    ? infoParts[1].trim() : "n/a";
            // Six lines of plain text: holder name with usage and email, subject with version,
            // product type, PayPal reference, license type, and the end date, which is shown as
            // lifetime when after the cutoff and otherwise as Date.toString text.
            String details = SolvaZoApp.license.getHolderName() + ", " + email + SolvaZoApp.license.getHolderEmail() + '\n' + "License for: " + SolvaZoApp.license.getLicenseContent().getSubject() + ' ' + SolvaZoApp.license.getVersion() + '\n' + "Email: " + SolvaZoApp.license.getProductType() + '\n' + "Paypal reference: " + paypalReference + '\n' + "License type: " + SolvaZoApp.license.getLicenseType() + '\n' + "Valid until: " + (validThru.after(infinite.getTime()) ? "lifetime" : validThru);
            this.licenseInfo.setText(details);
            // The same variable is reused for the HTML status text, which starts with the bold
            // licensed message.
            details = "<html><strong>" + Messages.getString("LRT.IS.LICENSED");
            // Only the first check that returns true adds its phrase, so the order of these checks
            // decides the wording when several would match; the private use phrase is the
            // fallback.
            if (SolvaZoApp.license.isStandard()) {
                details = details + ' ' + Messages.getString("FOR.COMMERCIAL.USE");
            } else if (SolvaZoApp.license.isTrial()) {
                details = details + ' ' + Messages.getString("FOR.TESTING");
            } else if (SolvaZoApp.license.isEnterprise()) {
                details = details + ' ' + Messages.getString("FOR.CORPORATE");
            } else if (SolvaZoApp.license.isEvaluation()) {
                details = details + ' ' + Messages.getString("FOR.EDUCATION");
            } else if (SolvaZoApp.license.isSubscription()) {
                details = details + ' ' + Messages.getString("FOR.INSTRUCTORS");
            } else if (SolvaZoApp.license.isEducation()) {
                details = details + ' ' + Messages.getString("FOR.PROMOTORS");
            } else {
                details = details + ' ' + Messages.getString("FOR.PRIVATE.USE");
            }

            details = details + "</strong><br><p style=\"color:#c0c0c0;\"><em>" + Messages.getString("THANK.YOU") + "</em></p></html>";
            this.statusPane.setText(details);
            // A licensed panel offers only uninstall, and the else branch below does the reverse.
            this.uninstallButton.setEnabled(true);
            this.installButton.setEnabled(false);
        } else {
            this.licenseInfo.setText("n/a");
            this.statusPane.setText(Messages.getString("HOW.TO.REGISTER"));
            this.uninstallButton.setEnabled(false);
            this.installButton.setEnabled(true);
        }

        // The same condition is evaluated for each of the three logo controls, so a license that
        // is neither standard nor trial keeps the logo controls disabled even when it is valid.
        this.chooseButton.setEnabled(pLicensed && (SolvaZoApp.license.isStandard() || SolvaZoApp.license.isTrial()));
        this.logoPath.setEnabled(pLicensed && (SolvaZoApp.license.isStandard() || SolvaZoApp.license.isTrial()));
        this.logoLabel.setEnabled(pLicensed && (SolvaZoApp.license.isStandard() || SolvaZoApp.license.isTrial()));
        SolvaZoApp.mainWindow.updateTitle();
    }

    /**
     * Creates every control, sets its text from Messages, attaches each button to its listener
     * class with this panel, and builds the GroupLayout. The logo controls start disabled and the
     * status pane starts as HTML with registration instructions; the constructor then overrides
     * the colors and the enabled states.
     */
    private void initComponents() {
        this.regInfoLabel = new JLabel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.logoLabel = new JLabel();
        this.logoPath = new JTextField();
        this.chooseButton = new JButton();
        this.statusPane = new JEditorPane();
        this.licenseInfo = new JTextArea();
        this.installButton = new JButton();
        this.uninstallButton = new JButton();
        this.resetButton = new JButton();
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.regInfoLabel.setText(Messages.getString("REG.INFO"));
        this.okButton.setText(Messages.getString("OK"));
        this.okButton.addActionListener(new OkListener(this));
        this.cancelButton.setText(Messages.getString("CANCEL"));
        this.cancelButton.addActionListener(new CancelListener(this));
        this.logoLabel.setText(Messages.getString("LOGO.IMAGE"));
        this.logoLabel.setEnabled(false);
        this.logoPath.setEditable(false);
        this.logoPath.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.logoPath.setEnabled(false);
        this.chooseButton.setText(Messages.getString("CHOOSE"));
        this.chooseButton.setEnabled(false);
        this.chooseButton.addActionListener(new ChooseListener(this));
        this.statusPane.setBackground(new Color(153, 51, 255));
        this.statusPane.setBorder(null);
        this.statusPane.setContentType("text/html");
        this.statusPane.setEditable(false);
        this.statusPane.setText(Messages.getString("HOW.TO.REGISTER"));
        this.statusPane.setOpaque(false);
        this.licenseInfo.setColumns(20);
        // Font style 0 is Font.PLAIN.
        this.licenseInfo.setFont(new Font("Monospaced", 0, 14));
        this.licenseInfo.setRows(6);
        // The constructor's call to updateLicenseDisplay replaces this placeholder.
        this.licenseInfo.setText("<n/a>");
        this.licenseInfo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.installButton.setText(Messages.getString("INSTALL.KEY"));
        this.installButton.addActionListener(new InstallKeyListener(this));
        this.uninstallButton.setText(Messages.getString("UNINSTALL.KEY"));
        this.uninstallButton.addActionListener(new UninstallKeyListener(this));
        this.resetButton.setText(Messages.getString("RESET"));
        this.resetButton.addActionListener(new ResetListener(this));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        // In each min, preferred, max triple, -1 means the component's default size and 32767
        // (Short.MAX_VALUE) lets it grow without limit; -2 in the min and max slots pins the
        // component to its preferred size.
        horizontalGroup.addComponent(this.licenseInfo, -1, 478, 32767);
        horizontalGroup.addComponent(this.statusPane, GroupLayout.Alignment.TRAILING, -1, 478, 32767);
        // A container gap that prefers 356 pixels and can grow pushes the OK and cancel buttons to
        // the right edge.
        horizontalGroup.addGroup(layout.createSequentialGroup().addContainerGap(356, 32767).addComponent(this.okButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.cancelButton));
        // Install and uninstall keep a fixed width of 159 pixels with an 18 pixel gap between
        // them, and a trailing gap absorbs any extra width.
        horizontalGroup.addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.regInfoLabel).addGroup(layout.createSequentialGroup().addComponent(this.installButton, -2, 159, -2).addGap(18, 18, 18).addComponent(this.uninstallButton, -2, 159, -2))).addGap(0, 142, 32767));
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(this.logoPath, -1, 326, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.chooseButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.resetButton).addGap(2, 2, 2));
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(this.logoLabel, -1, 468, 32767).addContainerGap());
        layout.setHorizontalGroup(horizontalGroup);
        // From top to bottom: status pane, install and uninstall row at 42 pixels high,
        // registration label, license details, logo label, the logo path row with choose and
        // reset, a gap that prefers 27 pixels and can grow, then the OK and cancel row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.statusPane, -2, -1, -2).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.installButton, -2, 42, -2).addComponent(this.uninstallButton, -2, 42, -2)).addGap(18, 18, 18).addComponent(this.regInfoLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.licenseInfo, -2, -1, -2).addGap(18, 18, 18).addComponent(this.logoLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.logoPath, -2, 25, -2).addComponent(this.chooseButton).addComponent(this.resetButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton).addComponent(this.okButton))));
    }

    private JButton cancelButton;
    private JButton chooseButton;
    private JButton installButton;
    private JButton okButton;
    private JButton resetButton;
    private JButton uninstallButton;
    private JEditorPane statusPane;
    private JLabel logoLabel;
    private JLabel regInfoLabel;
    /**
     * Written by InstallKeyListener, which sets it to n/a when a license fails.
     */
    JTextArea licenseInfo;
    /**
     * Written by ChooseListener, cleared by ResetListener, and copied into SolvaZoApp.logoPath by
     * OkListener.
     */
    JTextField logoPath;
}
