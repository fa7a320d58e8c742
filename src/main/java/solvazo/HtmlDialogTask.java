/*
 * Runnable that shows an HTML string in a modal message dialog over the main window, using the
 * given title and message type. The content sits in a non-editable, transparent editor pane styled
 * through colour and font rules, and activated links go to a HyperlinkHandler that reaches the
 * window through the window field.
 */
package solvazo;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

final class HtmlDialogTask implements Runnable {
  final MainFrame window;

  private String html;
  private String title;
  private int messageType;

  HtmlDialogTask(MainFrame window,String html,String title,int messageType) {
    this.window      = window;
    this.html        = html;
    this.title       = title;
    this.messageType = messageType;
  }

  final public void run() {
    JEditorPane pane=new JEditorPane("text/html",html);

    // --- forward activated links to the main window ---
    pane.addHyperlinkListener(new HyperlinkHandler(this));

    // --- read-only and transparent ---
    pane.setEditable(false);
    // Without opacity, the pane lets the dialog's own background show behind the text.
    pane.setOpaque(false);

    // --- style the HTML content ---
    HTMLEditorKit kit       =(HTMLEditorKit)pane.getEditorKit();
    // HTMLEditorKit's default style sheet is shared by every HTMLEditorKit instance, so rules
    // added here also reach other HTML panes and are added again on each run.
    StyleSheet    styleSheet=kit.getStyleSheet();
    styleSheet.addRule("div { color:#c0c0c0; font-family:sans-serif; font-size : 10px; font-style : normal; }");
    styleSheet.addRule("a { color:#C0FF6A; } ");
    styleSheet.addRule("h1, h2, h3, h4 { color:#14A9FF; ");
    // showMessageDialog blocks until the user closes the dialog.
    JOptionPane.showMessageDialog(window,pane,title,messageType);
  }
}
