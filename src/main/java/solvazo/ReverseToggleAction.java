/*
 * Named action that calls the main window's extendSelectionPrevious each time it is performed; the
 * text is its label.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReverseToggleAction extends AbstractAction {
  private MainFrame owner;

  ReverseToggleAction(MainFrame owner,String text) {
    super(text);
    this.owner=owner;
  }

  public final void actionPerformed(ActionEvent e) {owner.extendSelectionPrevious();}
}
