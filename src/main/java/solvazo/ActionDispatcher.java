/*
 * Maps a command string to a call on the application's current main window. Each constructed
 * action registers itself in a static list. When performed, it first fetches the app instance, its
 * main window and its snapshot manager into static fields, then compares its command against fixed
 * strings and runs the matching call before returning; a command matching none of them does
 * nothing. setEnabledForAll enables or disables every listed action except those whose
 * enabledOnBatch is false, which keep their current state.
 */
package solvazo;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import app.brivoria.SettingsPanel;
import transition.EasedTransition;
import transition.LinearTransition;
import solvazo.photo.PhotoSettings;

/**
 * Menu and toolbar action that dispatches its command to the current main window.
 */
public final class ActionDispatcher extends AbstractAction {
  /**
   * Every instance adds itself here from its constructor and nothing shown removes it, so
   * setEnabledForAll reaches every action ever created.
   */
  private static Vector allActions=new Vector();

  /**
   * The current main window, looked up again on every action.
   */
  private static MainFrame owner;

  /**
   * The object handling snapshots.
   */
  private static BrowserSettings snapshots;
  /**
   * Refreshed together with owner and snapshots at the start of each actionPerformed; between
   * calls these statics hold the values from the last performed action.
   */
  private static SolvaZoApp project;

  /**
   * The command handled when the action is performed.
   */
  private String command="";
  /**
   * When false, setEnabledForAll leaves this action's enabled state alone; it defaults to true, so
   * an action opts out only by clearing it after construction.
   */
  public boolean enabledOnBatch=true;

  /**
   * The command string is what actionPerformed compares with String.equals, so it must match one
   * of the literals there exactly, case included, for the action to do anything.
   */
  public ActionDispatcher(String name,String command) {
    super(name);
    this.command=command;
    allActions.add(this);
  }

  public ActionDispatcher(String text,Image img,String command) {
    // The image is wrapped in an ImageIcon, which AbstractAction stores as the action's small
    // icon.
    super(text,new ImageIcon(img));
    this.command=command;
    allActions.add(this);
  }

  public static void setEnabledForAll(boolean b) {
    for(int n=0;n<allActions.size();n++) {
      ActionDispatcher a=(ActionDispatcher)(allActions.get(n));
      // Example: with three registered actions of which one has enabledOnBatch false,
      // setEnabledForAll(false) disables two and leaves the third as it was.
      if(a.enabledOnBatch) {
        a.setEnabled(b);
      }
    }
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    // --- determine active main window instance, it might have changed since the action object was constructed ---
    project  =SolvaZoApp.getInstance();
    owner    =project.mainWindow;
    // Snapshot commands go through snapshotManager, captured here.
    snapshots=project.snapshotManager;

    // Each branch returns after its call, so at most one command runs per event.
    if(command.equals("SAVE")) {
      owner.startSaveWorker();
      return;
    }
    if(command.equals("IMPORT")) {
      owner.showImportDialog();
      return;
    }
    if(command.equals("IMPORT.VIDEO")) {
      owner.showVideoImportDialog();
      return;
    }
    if(command.equals("RELOAD")) {
      // RELOAD hands the whole event to the window, while RELOAD.ALL below passes the Ctrl
      // modifier mask value in its place.
      owner.onReload(actionEvent);
      return;
    }
    if(command.equals("RELOAD.ALL")) {
      owner.reloadImages(ActionEvent.CTRL_MASK);
      return;
    }
    if(command.equals("AUTOKF")) {
      owner.startBackgroundJob();
      return;
    }
    if(command.equals("EVENKF")) {
      owner.createEvenKeyframes();
      return;
    }
    if(command.equals("REMOVE.ALL.KF")) {
      owner.clearKeyframes();
      return;
    }
    // MATCH.RIGHT.HG.KF only computes EV values; BRIVORIA.MATCH further down does the same and
    // then applies a transition range.
    if(command.equals("MATCH.RIGHT.HG.KF")) {

      owner.computeEvValues();

      return;
    }
    if(command.equals("INITIALIZE.HG")) {
      owner.openSettingsDialog();

      return;
    }
    if(command.equals("AUTOTRANS")) {
      // Skipped while the window has no table model.
      if(owner.getTableModel()!=null) {
        owner.applyTransitionFrom(SolvaZoApp.getSelectedPhotos(),0);
      }
      return;
    }
    if(command.equals("INITIALIZE")) {
      owner.startAnalysisTask();
      return;
    }
    if(command.equals("DEFLICKER")) {

      // Auto deflicker is switched on only with at least 10 photos; with 9 or fewer the command
      // returns without any change.
      if(owner.getPhotos().size()>=10) {
        owner.setAutoDeflicker(true);
      }
      return;
    }
    // KF0 to KF5 pass their digit straight to setRating, giving ratings 0 through 5.
    if(command.equals("KF1")) {
      owner.setRating(1);
      return;
    }
    if(command.equals("KF2")) {
      owner.setRating(2);
      return;
    }
    if(command.equals("KF3")) {
      owner.setRating(3);
      return;
    }
    if(command.equals("KF4")) {
      owner.setRating(4);
      return;
    }
    if(command.equals("KF5")) {
      owner.setRating(5);
      return;
    }
    if(command.equals("KF0")) {
      owner.setRating(0);
      return;
    }
    if(command.equals("SETTINGS")) {
      // A new dialog is built on each SETTINGS command; JDialog(Frame,String) creates a non-modal
      // dialog, so setVisible returns at once.
      JDialog dialog=new JDialog(owner,Messages.get("SETTINGS"));
      dialog.getContentPane().add(new SettingsPanel());
      // pack sizes the dialog to the panel before setLocationRelativeTo, which needs the final
      // size to center it over the window.
      dialog.pack();
      dialog.setResizable(false);
      dialog.setLocationRelativeTo(owner);
      dialog.setVisible(true);
      return;
    }
    if(command.equals("CURVED")) {
      // CURVED uses the window's own transitionCurve field and, like AUTOTRANS, is skipped when
      // there is no table model.
      if(owner.getTableModel()!=null)
        owner.applyTransition(SolvaZoApp.getSelectedPhotos(),owner.transitionCurve);
      return;
    }
    if(command.equals("COPY")) {
      // getSelectedRow gives the first selected row, or -1 when none is selected, and that value
      // is passed on unchanged.
      owner.copyRow(owner.getTable().getSelectedRow());
      return;
    }
    if(command.equals("PASTE")) {
      // PASTE and PASTEXMP differ only in the boolean flag passed along with the selected rows.
      owner.pasteFrames(owner.getTable().getSelectedRows(),false);
      return;
    }
    if(command.equals("PASTEXMP")) {
      owner.pasteFrames(owner.getTable().getSelectedRows(),true);
      return;
    }
    if(command.equals("CLEARMD")) {
      owner.startClearMetadata();
      return;
    }
    if(command.equals("TWISTEDLENS")) {

      owner.setApertureManually(SolvaZoApp.getSelectedPhotos());

      return;
    }
    if(command.equals("DELETE")) {
      owner.deleteSelectedImages();
      return;
    }
    if(command.equals("NEW.FOLDER.WITH.IMAGES")) {
      owner.createSequenceFromSelection();
      return;
    }
    if(command.equals("MOVE.IMAGES")) {
      owner.showFolderDialog(Messages.get("MENU.MOVE.IMAGES"));
      return;
    }
    if(command.equals("RENAME.DATE")) {
      owner.renameWithExifPrefix();
      return;
    }
    if(command.equals("XMPINFO")) {
      owner.showImageProperties();
      return;
    }
    if(command.equals("SELECTALLCOLUMNS")) {
      owner.resetColumnHeaders();
      return;
    }
    if(command.equals("SELECTONLYTHIS")) {
      owner.toggleCropColumns();
      return;
    }
    if(command.equals("RESET")) {
      // RESET, RESETEXCEPTKF and FILLDOWN act on the static MainFrame.popupColumn; the two resets
      // differ only in the boolean passed.
      owner.startResetColumn(MainFrame.popupColumn,false);
      return;
    }
    if(command.equals("RESETEXCEPTKF")) {
      owner.startResetColumn(MainFrame.popupColumn,true);
      return;
    }
    if(command.equals("FILLDOWN")) {
      owner.startFillDown(MainFrame.popupColumn);
      return;
    }
    if(command.equals("ARITHMETICCALC")) {
      owner.showArithmeticDialog();
      return;
    }
    if(command.equals("ABOUT")) {
      owner.showAboutDialog();
      return;
    }
    if(command.equals("LINEAR")) {
      // LINEAR and EASED build a fresh transition object on every command.
      owner.applyTransition(SolvaZoApp.getSelectedPhotos(),new LinearTransition());
      return;
    }
    if(command.equals("EASED")) {
      owner.applyTransition(SolvaZoApp.getSelectedPhotos(),new EasedTransition());
      return;
    }
    if(command.equals("CREATESNAPSHOT")) {
      snapshots.createSnapshot();
      return;
    }
    if(command.equals("LOADSNAPSHOT")) {
      snapshots.manageSnapshots();
      return;
    }
    if(command.equals("SELECTALL")) {
      // Selects every table row directly through JTable.selectAll.
      owner.getTable().selectAll();
      return;
    }
    if(command.equals("SELECTRANGE")) {
      owner.showDeflickerDialog();
      return;
    }
    if(command.equals("INVERTSELECTION")) {
      owner.invertRowSelection();
      return;
    }
    if(command.equals("REGISTER")) {
      owner.showRegistrationDialog();
      return;
    }
    if(command.equals("SHOWLOG")) {
      owner.showLog();
      return;
    }
    if(command.equals("SELECTNTH")) {
      owner.selectEveryNth();
      return;
    }
    if(command.equals("RECALCDEFLICKER")) {
      owner.applyExposureCompensation();
      return;
    }
    if(command.equals("REFRESH.DIRCHOOSER")) {
      owner.scheduleUiUpdate();
      return;
    }
    if(command.equals("RENDER")) {
      owner.startRender(null,false,true);
      return;
    }
    if(command.equals("BRIVORIA")) {
      return;
    }

    if(command.equals("BRIVORIA.MATCH")) {
      owner.computeEvValues();
      // After computing EV values, applies a transition over all photos of the static
      // SolvaZoApp.mainWindow, with 0 and PhotoSettings.deflickerIndex as the bounds.
      owner.applyTransitionRange(SolvaZoApp.mainWindow.getPhotos(),0,PhotoSettings.deflickerIndex);
      return;
    }
    if(command.equals("CREATE.KEYFRAMES.EQUIDISTANT")) {
      return;
    }
    if(command.equals("AUTO.TRANSITION.SPECIAL.KF")) {
      return;
    }
    if(command.equals("INDIVIDUAL.TRANSITIONS")) {
      return;
    }
    if(command.equals("REMOVE.DEFLICKER")) {
      owner.resetDeflicker();
      return;
    }
    if(command.equals("DATE.SHIFT")) {
      owner.showDateShiftDialog();
      return;
    }
  }
}
