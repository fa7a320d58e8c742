package solvazo;
import com.strixcode.j7goodies.TaskbarProgressBar;
import java.awt.Color;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.WorkerQueue;
import org.apache.log4j.Logger;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {

	/**
	 * Set elsewhere; null until then.
	 */
	public static MainFrame instance=null;


	/***
	 * Main logger instance of the program
	 */
	public final static Logger log = SolvaZoApp.log;


	/**
	 * Shared by all frames; null until created.
	 */
	private static TaskbarProgressBar taskbarProgress=null;

	/**
	 * The worker for the currently executing task
	 */
	public SwingWorker worker;
	/**
	 * The table with the main data
	 */
	JTable table = null;
	/**
	 * the main menu
	 */
	private JMenuBar menuBar = new JMenuBar();
	/**
	 * the right-click menu
	 */
	final JPopupMenu cellPopupMenu = new JPopupMenu("Popup");
	final JPopupMenu headerPopup = new JPopupMenu("Header");
	private JMenuItem recalcFlickerItem;

	public PhotoList photos;
	
	public static int counter=0;

	

	/**********************************************************************************************
	 * 
	 * these are the Actions that are used in the menus
	 * 
	 ***********************************************************************************************/
	public ActionDispatcher frameSlot;
	public ActionDispatcher arithmeticAction;
	public ActionDispatcher saveAction;
	public ActionDispatcher importAction;
	public ActionDispatcher reloadAction;
	public ActionDispatcher autoKfAction;
	private ActionDispatcher evenKeyframesAction;	
	private ActionDispatcher previewRendererB;
	public ActionDispatcher cleanupAction;
	public ActionDispatcher initHgAction;
	private ActionDispatcher editorListener;
	private ActionDispatcher createKf0Action;
	private ActionDispatcher createKf1Action;
	private ActionDispatcher cellEditListener;
	private ActionDispatcher createKf3Action;
	private ActionDispatcher createKf4Action;
	private ActionDispatcher createKf5Action;
	public ActionDispatcher settingsAction;
	private ActionDispatcher easedAction;
	private ActionDispatcher copyAction;
	private ActionDispatcher pasteAction;
	private ActionDispatcher clearMetadataAction;
	private ActionDispatcher twistedLensAction;
	private ActionDispatcher deleteImagesAction;
	private ActionDispatcher newFolderAction;
	private ActionDispatcher moveImagesAction;
	private ActionDispatcher loadListener;
	private ActionDispatcher imagePropertiesAction;
	private ActionDispatcher selectAllColumnsAction;
	private ActionDispatcher selectOnlyColumnAction;
	private ActionDispatcher resetColumnAction;
	private ActionDispatcher resetColumnExceptKfAction;
	private ActionDispatcher fillDownAction;
	private ActionDispatcher arithmeticAction2;
	public ActionDispatcher aboutAction;
	private ActionDispatcher linearAction;
	public ActionDispatcher createSnapshotAction;
	public ActionDispatcher   loadSnapshotAction;
	private ActionDispatcher selectAllAction;
	private ActionDispatcher selectRangeAction;
	private ActionDispatcher invertSelectionAction;
	private ActionDispatcher registerAction;
	private ActionDispatcher showLogAction;
	private ActionDispatcher everyNthAction;

	private ActionDispatcher recalcDeflickerAction;
	private ActionDispatcher renderAction;

	private ActionDispatcher dateShiftAction;

	/**
	 * Holds the settings remembered by selectRow; null until a row is chosen.
	 */
	private PhotoSettings clipboard = null;

	private Action exitAction = new ExitAction(this, Messages.getString("EXIT"));

	public static Color highlightColor2;

	/**
	 * One queue for the whole program, shared by every frame instance.
	 */
	public static WorkerQueue taskQueue = new WorkerQueue();

	/**
	 * Builds the cell popup, header popup and main menu bar. Every action field used here must
	 * already be assigned, or the item gets a null action.
	 */
	private void createMenus() {
		
		JMenuItem selectAll = new JMenuItem(Messages.getString("MENU.ALL"));
		selectAll.setAction(selectAllAction);
		selectAll.setAccelerator(ShortcutKeys.keyCtrlA);
		cellPopupMenu.add(selectAll);
		
		JMenuItem selectInvert = new JMenuItem(Messages.getString("MENU.SELECT.INVERT"));		
		selectInvert.setAction(this.invertSelectionAction);
		cellPopupMenu.add(selectInvert);
		cellPopupMenu.addSeparator();
		
		JMenuItem copy = new JMenuItem(Messages.getString("COPY"));
		copy.setAction(copyAction);
		copy.setAccelerator(ShortcutKeys.keyCtrlC);
		cellPopupMenu.add(copy);
		// Binding the key in the table's own input map makes Ctrl+C reach copyAction while the
		// table has focus, in place of the table's default copy binding.
		table.getInputMap().put(ShortcutKeys.keyCtrlC, "TableCopy");
		table.getActionMap().put("TableCopy", this.copyAction);

		JMenuItem paste = new JMenuItem(Messages.getString("PASTE.SELECTED.COLUMN.TABLE.VALUES"));
		paste.setAction(pasteAction);
		paste.setAccelerator(ShortcutKeys.keyCtrlV);
		cellPopupMenu.add(paste);
		// Same for Ctrl+V, routed to pasteAction.
		table.getInputMap().put(ShortcutKeys.keyCtrlV, "TablePaste");
		table.getActionMap().put("TablePaste", this.pasteAction);
		
		
		cellPopupMenu.addSeparator();

		JMenu keyframeMenu = new JMenu(Messages.getString("MENU.KEYFRAMES"));
		
	
		JMenuItem autoKeyframes = new JMenuItem(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		JMenuItem evenKeyframes = new JMenuItem(Messages.getString("CREATE.EVEN.SPACED.KEYFRAMES"));
		JMenuItem removeKeyframes = new JMenuItem(Messages.getString("REMOVE.ALL.MENU"));
		JMenuItem menuKF0 = new JMenuItem(Messages.getString("CREATE.KF.0"));
		JMenuItem menuKF1 = new JMenuItem(Messages.getString("CREATE.KF.1"));
		JMenuItem menuKF2 = new JMenuItem(Messages.getString("CREATE.KF.2"));
		JMenuItem menuKF3 = new JMenuItem(Messages.getString("CREATE.KF.3"));
		JMenuItem menuKF4 = new JMenuItem(Messages.getString("CREATE.KF.4"));
		JMenuItem menuKF5 = new JMenuItem(Messages.getString("CREATE.KF.5"));
		
		autoKeyframes.setAction(autoKfAction);
		// setAction takes text, icon and accelerator from the Action, so the icon, text and
		// accelerator are set again after it; reversing the order would lose them.
		autoKeyframes.setIcon(null);
		autoKeyframes.setText(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		autoKeyframes.setAccelerator(ShortcutKeys.keyCtrlH);
		
		evenKeyframes.setAction(evenKeyframesAction);
		evenKeyframes.setIcon(null);
		evenKeyframes.setAccelerator(ShortcutKeys.keyCtrlK);
		
		removeKeyframes.setAction(previewRendererB);
		
		menuKF0.setAction(createKf0Action);
		menuKF1.setAction(createKf1Action);
		// The Ctrl key items follow a fixed pattern: digit key N goes to the item for keyframe N.
		// Keep accelerators and actions paired when editing.
		menuKF2.setAction(cellEditListener);
		menuKF3.setAction(createKf3Action);
		menuKF4.setAction(createKf4Action);
		menuKF5.setAction(createKf5Action);
		
		menuKF0.setAccelerator(ShortcutKeys.key0);
		menuKF1.setAccelerator(ShortcutKeys.key1);
		menuKF2.setAccelerator(ShortcutKeys.key2);		
		menuKF3.setAccelerator(ShortcutKeys.key3);
		menuKF4.setAccelerator(ShortcutKeys.key4);
		menuKF5.setAccelerator(ShortcutKeys.key5);
		
		
		keyframeMenu.add(autoKeyframes);
		keyframeMenu.addSeparator();
		keyframeMenu.add(evenKeyframes);
		keyframeMenu.add(removeKeyframes);
		keyframeMenu.addSeparator();
		// Items 1 to 5 come first; item 0 is placed last after a separator.
		keyframeMenu.add(menuKF1);
		keyframeMenu.add(menuKF2);
		
		keyframeMenu.add(menuKF3);
		keyframeMenu.add(menuKF4);
		keyframeMenu.add(menuKF5);
		keyframeMenu.addSeparator();
		keyframeMenu.add(menuKF0);
		// The keyframe submenu is added to the popup only after all its items, which keeps the
		// order above.
		cellPopupMenu.add(keyframeMenu);

		
		
		JMenu metaMenu = new JMenu(Messages.getString("METADATA.MENU"));
		
		JMenuItem initMetadata = new JMenuItem(Messages.getString("MENU.INITIALIZE.METADATA"));
		// Text and icon are set after the action for the same reason as the keyframe items.
		initMetadata.setAction(frameSlot);
		initMetadata.setText(Messages.getString("MENU.INITIALIZE.METADATA"));
		initMetadata.setAccelerator(ShortcutKeys.keyCtrlI);
		initMetadata.setIcon(null);
		metaMenu.add(initMetadata);
		
		JMenuItem clearMetadata = new JMenuItem(Messages.getString("MENU.CLEAR.METADATA"));
		clearMetadata.setAction(clearMetadataAction);
		clearMetadata.setAccelerator(ShortcutKeys.keyCtrlO);
		metaMenu.add(clearMetadata);

		
		JMenuItem twistedLens = new JMenuItem(Messages.getString("MENU.TWISTED.LENS"));

		twistedLens.setAction(twistedLensAction);

		metaMenu.addSeparator();
		metaMenu.add(twistedLens);		
		cellPopupMenu.add(metaMenu);

		cellPopupMenu.addSeparator();

		/************************************************************************************************
		 * 
		 * HDR
		 * 
		 ***********************************************************************************************/
		JMenu hdrMenu = new JMenu("HDR");
		JMenuItem everyNth = new JMenuItem(Messages.getString("MENU.EVERYNTH"));
		everyNth.setAction(everyNthAction);
		// The item is also kept in a field so it can be reached after the menus are built.
		JMenuItem recalcFlicker = recalcFlickerItem = new JMenuItem(Messages.getString("RECALCULATE.FLICKER.FOR.SELECTION"));
		recalcFlickerItem.setAction(recalcDeflickerAction);
		hdrMenu.add(everyNth);
		hdrMenu.add(recalcFlicker);
		cellPopupMenu.add(hdrMenu);

		cellPopupMenu.addSeparator();
		/************************************************************************************************
		 * 
		 * MANIPULATING FILES
		 * 
		 ***********************************************************************************************/
		
		
		JMenuItem newFolder = new JMenuItem(Messages.getString("MENU.NEW.FOLDER.WITH.IMAGES"));
		newFolder.setAction(newFolderAction);
		newFolder.setAccelerator(ShortcutKeys.keyCtrlShiftN);
		cellPopupMenu.add(newFolder);

		JMenuItem moveImages = new JMenuItem(Messages.getString("MENU.MOVE.IMAGES"));
		moveImages.setAction(moveImagesAction);
		moveImages.setAccelerator(ShortcutKeys.keyCtrlM);
		cellPopupMenu.add(moveImages);

		JMenuItem rename = new JMenuItem(Messages.getString("MENU.RENAME.WITH.DATE"));
		rename.setAction(loadListener);
		rename.setAccelerator(ShortcutKeys.keyCtrlF2);
		cellPopupMenu.add(rename);

		JMenuItem deleteImages = new JMenuItem(Messages.getString("MENU.DELETE.IMAGES"));
		deleteImages.setAction(deleteImagesAction);
		deleteImages.setAccelerator(ShortcutKeys.keyDelete);
		cellPopupMenu.add(deleteImages);

		cellPopupMenu.addSeparator();

		JMenuItem props = new JMenuItem(Messages.getString("IMAGE.PROPERTIES"));
		props.setAction(imagePropertiesAction);
		cellPopupMenu.add(props);

		// The popup is shown through this listener; the table must exist before createMenus runs,
		// since it is used here and for the key bindings.
		table.addMouseListener(new RowPopupListener(this));

		/**************************************************************************************************************
		 * 
		 * 
		 * header
		 * 
		 **************************************************************************************************************/

		JMenuItem selectAllColumns = new JMenuItem(Messages.getString("SELECT.ALL.COLUMNS"));
		selectAllColumns.setAction(selectAllColumnsAction);
		headerPopup.add(selectAllColumns);

		JMenuItem selectOnlyColumn = new JMenuItem(Messages.getString("SELECT.ONLY.THIS.COLUMN"));
		selectOnlyColumn.setAction(selectOnlyColumnAction);
		headerPopup.add(selectOnlyColumn);
		headerPopup.addSeparator();

		JMenuItem resetColumn = new JMenuItem(Messages.getString("RESET.CURRENT.COLUMN.VALUES"));
		resetColumn.setAction(resetColumnAction);
		headerPopup.add(resetColumn);

		JMenuItem resetColumn2 = new JMenuItem(Messages.getString("MENU.RESET.CURRENT.COLUMN.VALUES.EXCEPT.KEYFRAMES"));
		resetColumn2.setAction(resetColumnExceptKfAction);
		headerPopup.add(resetColumn2);

		headerPopup.addSeparator();

		JMenuItem fillDown = new JMenuItem(Messages.getString("FILL.DOWN"));
		fillDown.setAction(fillDownAction);
		headerPopup.add(fillDown);

		headerPopup.addSeparator();

		JMenuItem arithmetic = new JMenuItem(Messages.getString("ARITHMETIC.CALCULATION"));
		arithmetic.setAction(arithmeticAction2);
		headerPopup.add(arithmetic);

		// Right-clicks on the header open headerPopup, separate from the cell popup.
		table.getTableHeader().addMouseListener(new HeaderPopupListener(this));

		/**********************************************************************************************
		 * 
		 * 
		 * Main menu
		 * 
		 *********************************************************************************************/

		JMenu mnuFile = new JMenu(Messages.getString("FILE"));
		JMenu mnuEdit = new JMenu(Messages.getString("EDIT"));
		JMenu mnuKeyframes = new JMenu(Messages.getString("MENU.KEYFRAMES"));
		JMenu mnuTransitions = new JMenu(Messages.getString("TRANSITIONS"));
		JMenu mnuMetaData = new JMenu(Messages.getString("METADATA.MENU"));
		JMenu mnuSnapshots = new JMenu(Messages.getString("MENU.SNAPSHOTS"));
		JMenu mnuHG = new JMenu(Messages.getString("MENU.BRIVORIA"));
		JMenu mnuInfo = new JMenu(Messages.getString("INFO"));
		
		
		/***********************************************************************************************
		 * 
		 * 
		 * Main menu: Datei
		 * 
		 **********************************************************************************************/

		JMenuItem menuImport = new JMenuItem();
		menuImport.setAction(importAction);
		menuImport.setText(Messages.getString("MENU.IMPORT"));
		menuImport.setAccelerator(ShortcutKeys.keyCtrlShiftI);
		menuImport.setIcon(null);
		
		mnuFile.add(menuImport);
		mnuFile.addSeparator();

		JMenuItem menuReload = new JMenuItem();
		menuReload.setAction(this.reloadAction);
		menuReload.setText(Messages.getString("MENU.RELOAD"));
		menuReload.setAccelerator(ShortcutKeys.keyF5);
		menuReload.setIcon(null);
		mnuFile.add(menuReload);

		JMenuItem menuReloadAll = new JMenuItem(Messages.getString("RELOAD.ALL"));
		menuReloadAll.setAction(this.editorListener);
		menuReloadAll.setAccelerator(ShortcutKeys.keyCtrlF5);
		menuReloadAll.setIcon(null);
		mnuFile.add(menuReloadAll);
		mnuFile.addSeparator();

		JMenuItem menuSave = new JMenuItem();
		menuSave.setAction(this.saveAction);
		menuSave.setText(Messages.getString("MENU.SAVE"));
		menuSave.setAccelerator(ShortcutKeys.keyCtrlS);
		menuSave.setIcon(null);
		mnuFile.add(menuSave);
		
		
		JMenuItem render = new JMenuItem(Messages.getString("RENDER"));
		render.setAction(renderAction);
		render.setAccelerator(ShortcutKeys.keyCtrlShiftR);
		render.setIcon(null);
		mnuFile.addSeparator();
		mnuFile.add(render);
		

		mnuFile.addSeparator();

		JMenuItem menuExit = new JMenuItem(Messages.getString("EXIT"));
		menuExit.setAction(exitAction);
		menuExit.setAccelerator(ShortcutKeys.keyAltF4);
		mnuFile.add(menuExit);
		
		
		
		
	
		// A Swing component can sit in only one container, so the main menu needs its own item
		// objects even where the action is shared with the popup.
		JMenuItem selectAll2 = new JMenuItem(Messages.getString("MENU.ALL"));		
		selectAll2.setAction(this.selectAllAction);
		selectAll2.setAccelerator(ShortcutKeys.keyCtrlA);
		mnuEdit.add(selectAll2);
		
		JMenuItem everyNth2 = new JMenuItem(Messages.getString("MENU.EVERYNTH"));		
		everyNth2.setAction(everyNthAction);
		mnuEdit.add(everyNth2);
		
		JMenuItem menuSelectRange = new JMenuItem(Messages.getString("MENU.SELECT.RANGE"));
		menuSelectRange.setAction(selectRangeAction);
		mnuEdit.add(menuSelectRange);

		JMenuItem menuSelectInvert = new JMenuItem(Messages.getString("MENU.SELECT.INVERT"));		
		menuSelectInvert.setAction(this.invertSelectionAction);
		mnuEdit.add(menuSelectInvert);

		mnuEdit.addSeparator();

		JMenuItem miCopy = new JMenuItem(Messages.getString("COPY"));
		miCopy.setAction(this.copyAction);
		miCopy.setAccelerator(ShortcutKeys.keyCtrlC);
		mnuEdit.add(miCopy);

		JMenuItem miPaste = new JMenuItem(Messages.getString("PASTE.SELECTED.COLUMN.TABLE.VALUES"));
		miPaste.setAction(this.pasteAction);
		miPaste.setAccelerator(ShortcutKeys.keyCtrlV);
		mnuEdit.add(miPaste);
		
		mnuEdit.addSeparator();
		
		
		
		JMenuItem genFolder = new JMenuItem(Messages.getString("MENU.NEW.FOLDER.WITH.IMAGES"));
		genFolder.setAction(newFolderAction);
		genFolder.setAccelerator(ShortcutKeys.keyCtrlShiftN);
		mnuEdit.add(genFolder);

		JMenuItem menuRename = new JMenuItem(Messages.getString("MENU.RENAME.WITH.DATE"));
		menuRename.setAction(loadListener);
		menuRename.setAccelerator(ShortcutKeys.keyCtrlF2);
		mnuEdit.add(menuRename);

		JMenuItem menuMove = new JMenuItem(Messages.getString("MENU.MOVE.IMAGES"));
		menuMove.setAction(moveImagesAction);
		menuMove.setAccelerator(ShortcutKeys.keyCtrlM);
		mnuEdit.add(menuMove);
		mnuEdit.addSeparator();

		JMenuItem deleteFiles = new JMenuItem(Messages.getString("MENU.DELETE.IMAGES"));
		deleteFiles.setAction(deleteImagesAction);
		deleteFiles.setAccelerator(ShortcutKeys.keyDelete);
				
		mnuEdit.add(deleteFiles);
		mnuEdit.addSeparator();
		
		
		
		JMenuItem miSettings = new JMenuItem(Messages.getString("SETTINGS"));
		miSettings.setAction(this.settingsAction);
		miSettings.setAccelerator(ShortcutKeys.keyCtrlP);
		mnuEdit.add(miSettings);
		
		
		

		/***********************************************************************************************
		 * 
		 * 
		 * Menu: Transitions
		 * 
		 **********************************************************************************************/
		JMenuItem menuCalcRow = new JMenuItem();
		menuCalcRow.setAction(this.arithmeticAction);
		menuCalcRow.setText(Messages.getString("AUTO.MENU"));
		menuCalcRow.setAccelerator(ShortcutKeys.keyCtrlT);
		menuCalcRow.setIcon(null);

		mnuTransitions.add(menuCalcRow);
		mnuTransitions.addSeparator();

		JMenuItem menuLinear = new JMenuItem(Messages.getString("LINEAR"));
		menuLinear.setAction(linearAction);
		mnuTransitions.add(menuLinear);

		JMenuItem menuEase = new JMenuItem(Messages.getString("EASED"));
		menuEase.setAction(this.easedAction);
		mnuTransitions.add(menuEase);

		

		/***********************************************************************************************
		 * 
		 * Main menu: Keyframes
		 * 
		 **********************************************************************************************/

		// Auto keyframes
		JMenuItem menuAutoKF = new JMenuItem();
		menuAutoKF.setAction(this.autoKfAction);
		menuAutoKF.setText(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		menuAutoKF.setAccelerator(ShortcutKeys.keyCtrlH);
		menuAutoKF.setIcon(null);

		mnuKeyframes.add(menuAutoKF);
		mnuKeyframes.addSeparator();

		JMenuItem menuEven = new JMenuItem(Messages.getString("CREATE.EVEN.SPACED.KEYFRAMES"));
		menuEven.setAction(evenKeyframesAction);
		menuEven.setAccelerator(ShortcutKeys.keyCtrlK);
		menuEven.setIcon(null);
		mnuKeyframes.add(menuEven);

		JMenuItem menuRemoveKeyframes = new JMenuItem(Messages.getString("REMOVE.ALL.MENU"));
		menuRemoveKeyframes.setAction(this.previewRendererB);
		mnuKeyframes.add(menuRemoveKeyframes);
		mnuKeyframes.addSeparator();

		// The locals from the popup are reused for fresh items; the popup keeps the earlier
		// objects, and adding a shared one here would remove it from the popup.
		menuKF1 = new JMenuItem(Messages.getString("CREATE.KF.1"));
		menuKF1.setAction(createKf1Action);
		menuKF1.setAccelerator(ShortcutKeys.key1);
		mnuKeyframes.add(menuKF1);

		menuKF2 = new JMenuItem(Messages.getString("CREATE.KF.2"));
		menuKF2.setAction(this.cellEditListener);
		menuKF2.setAccelerator(ShortcutKeys.key2);
		mnuKeyframes.add(menuKF2);

		menuKF3 = new JMenuItem(Messages.getString("CREATE.KF.3"));
		menuKF3.setAction(createKf3Action);
		menuKF3.setAccelerator(ShortcutKeys.key3);
		mnuKeyframes.add(menuKF3);

		menuKF4 = new JMenuItem(Messages.getString("CREATE.KF.4"));
		menuKF4.setAction(createKf4Action);
		menuKF4.setAccelerator(ShortcutKeys.key4);
		mnuKeyframes.add(menuKF4);

		menuKF5 = new JMenuItem(Messages.getString("CREATE.KF.5"));
		menuKF5.setAction(createKf5Action);
		menuKF5.setAccelerator(ShortcutKeys.key5);
		mnuKeyframes.add(menuKF5);

		mnuKeyframes.addSeparator();

		JMenuItem menuKf0 = new JMenuItem(Messages.getString("CREATE.KF.0"));
		menuKf0.setAction(this.createKf0Action);
		menuKf0.setAccelerator(ShortcutKeys.key0);
		mnuKeyframes.add(menuKf0);

		
		
		/************************************************************************************************
		 * 
		 * HG mode
		 * 
		 ***********************************************************************************************/
		JMenuItem initHg=new JMenuItem(Messages.getString("INITIALIZE.HG"));
		
		initHg.setAction(this.initHgAction);
		mnuHG.add(initHg);
		mnuHG.addSeparator();
		JMenuItem cleanup=new JMenuItem(Messages.getString("MATCH.RIGHT.HG.KF"));
		cleanup.setAction(this.cleanupAction);
		mnuHG.add(cleanup);
		
		
		/***********************************************************************************************
		 * 
		 * metadata
		 * 
		 **********************************************************************************************/
		

		JMenuItem menuInitMetadata = new JMenuItem();
		menuInitMetadata.setAction(frameSlot);
		menuInitMetadata.setText(Messages.getString("MENU.INITIALIZE.METADATA"));
		menuInitMetadata.setAccelerator(ShortcutKeys.keyCtrlI);
		menuInitMetadata.setIcon(null);
		mnuMetaData.add(menuInitMetadata);

		JMenuItem menuClearMetadata = new JMenuItem(Messages.getString("MENU.CLEAR.METADATA"));
		menuClearMetadata.setAction(clearMetadataAction);
		menuClearMetadata.setAccelerator(ShortcutKeys.keyCtrlO);
		mnuMetaData.add(menuClearMetadata);

		JMenuItem twistedLensMI = new JMenuItem(Messages.getString("MENU.TWISTED.LENS"));		
		twistedLensMI.setAction(twistedLensAction);
		mnuMetaData.addSeparator();
		mnuMetaData.add(twistedLensMI);
		
		JMenuItem dateShiftAction1=new JMenuItem(Messages.getString("MENU.DATE.SHIFT"));
		dateShiftAction1.setAction(this.dateShiftAction);
		mnuMetaData.add(dateShiftAction1);
		
		mnuMetaData.addSeparator();
		JMenuItem props2 = new JMenuItem(Messages.getString("IMAGE.PROPERTIES"));
		props2.setAction(imagePropertiesAction);
		mnuMetaData.add(props2);
		
		
		/**********************************************************************************************
		 * 
		 * Snapshots
		 * 
		 *********************************************************************************************/
		JMenuItem loadSnapshot=new JMenuItem(Messages.getString("MENU.SNAPSHOTS.LOAD"));
		loadSnapshot.setAction(this.loadSnapshotAction);
		mnuSnapshots.add(loadSnapshot);
		JMenuItem createSnapshot=new JMenuItem(Messages.getString("MENU.SNAPSHOTS.CREATE"));
		createSnapshot.setAction(this.createSnapshotAction);
		mnuSnapshots.add(createSnapshot);
		
		
		/**
		 * *********************************************************************************************
		 * 
		 * ASSEMBLE MENU
		 * 
		 **********************************************************************************************/
		
		menuBar.add(mnuFile);
		// Struts of 10 pixels separate the top-level menus.
		menuBar.add(Box.createHorizontalStrut(10));
		
		menuBar.add(mnuEdit);
		menuBar.add(Box.createHorizontalStrut(10));

		menuBar.add(mnuTransitions);		
		menuBar.add(Box.createHorizontalStrut(10));
		
		
		menuBar.add(mnuKeyframes);
		menuBar.add(Box.createHorizontalStrut(10));

		menuBar.add(mnuMetaData);
		menuBar.add(Box.createHorizontalStrut(10));
		
		menuBar.add(mnuSnapshots);
		
				
		// The HG menu appears only when the license allows it; its strut sits inside the check so
		// spacing stays even when it is absent.
		if (SolvaZoApp.license.allowsBrivoRia()){
			menuBar.add(Box.createHorizontalStrut(10));
			menuBar.add(mnuHG);
		}
		
		// The Info menu is always last.
		menuBar.add(Box.createHorizontalStrut(10));
		menuBar.add(mnuInfo);

		
		/********************************************************************************************************************************
		 * 
		 * 
		 * Info menu
		 * 
		 ********************************************************************************************************************************/

		
		JMenuItem register = new JMenuItem(Messages.getString("MENU.REGISTER"));
		register.setAction(this.registerAction);
		mnuInfo.add(register);
		mnuInfo.addSeparator();

		JMenuItem menuLic = new JMenuItem(Messages.getString("ABOUT"));
		menuLic.setAction(this.aboutAction);
		mnuInfo.add(menuLic);

		mnuInfo.addSeparator();

		// Label is fixed text rather than a Messages key, so it is not translated.
		JMenuItem mnuitHP = new JMenuItem("SolvaZo Homepage");
		mnuitHP.addActionListener(new OpenWebsiteAction(this));
		mnuInfo.add(mnuitHP);

		JMenuItem forum = new JMenuItem("User-Forum");
		forum.addActionListener(new OpenForumAction(this));		
		mnuInfo.add(forum);
		mnuInfo.addSeparator();
		JMenuItem log=new JMenuItem(Messages.getString("SHOW.LOG"));
		log.setAction(this.showLogAction);
		log.setAccelerator(ShortcutKeys.keyCtrlL);
		mnuInfo.add(log);

	}

	/**
	 * Queues a worker for the given row.
	 */
	public final void startTask(int row) {
		// The field keeps only the most recently queued worker; earlier ones stay reachable only
		// through the queue.
		worker = new ApplyRowWorker(this, row);
		// Adds to the shared static queue rather than executing, so tasks from every frame run in
		// the order they were added.
		taskQueue.pending.add(worker);
	}

	public final void fillDown(int column) {

		// Column arrives in table coordinates; subtracting the fixed leading columns gives the
		// PhotoSettings value index. With fixedColumnCount 3, column 12 fills value index 9 only.
		int start = column - FrameTableModel.fixedColumnCount;
		int stop = column - FrameTableModel.fixedColumnCount;

		// these columns are filled down together as a group
		if (column >= (FrameTableModel.fixedColumnCount + 7)
				&& column <= FrameTableModel.fixedColumnCount + 11) {
			start=PhotoSettings.cropTopIndex;
			stop=PhotoSettings.cropTopIndex+5;
				
		}

		// Both bounds are inclusive, so the single-column case runs exactly once.
		for (int columnIndex = start; columnIndex <= stop; columnIndex++) {
			int i = 0;
			// The first photo is the source for every row, so the list must hold at least one
			// photo before this is called. The same object is set on every row.
			Object o = photos.getPhoto(0).getValue(columnIndex);
			while (i < photos.size()) {
				// Progress is reported as current row against the last index. With 100 photos it
				// runs 0..99 of 99, so the bar reaches full on the last row.
				this.updateMainStatus("FILLDOWN", Messages.getString("FILLING.DOWN"), i,
						photos.size() - 1);
				photos.getPhoto(i).setValue(columnIndex, o);
				i++;

			}
			// The table refresh is posted to the event thread once per filled value index, after
			// all rows of that index are set.
			javax.swing.SwingUtilities.invokeLater(new RefreshRowTask(this,
					columnIndex));

		}
		// Empty text with 0 of 0 clears the FILLDOWN status entry once all indices are done.
		this.updateMainStatus("FILLDOWN", "", 0, 0);
		this.updatePreviewFromSelection();
		// Queued after the per-column refreshes, so it runs after them on the event thread.
		javax.swing.SwingUtilities.invokeLater(new UpdateColumnsTask(this));
		


	}

	/**
	 * Convenience method for starting a ResetColumnsWorker
	 * 
	 */
	public final void startTaskFlagged(int column, boolean skipKFs) {
		// Like startTask, this replaces the worker field and only enqueues. skipKFs is passed
		// through so the worker can leave keyframe rows untouched.
		worker = new ResetColumnsWorker(this, column, skipKFs);
		taskQueue.pending.add(worker);
	}

	/**
	 * Remembers the settings of the given row; shows an error if no row is selected
	 * 
	 * @param row
	 *            row to be remembered
	 */
	public final void selectRow(int row) {
		// JTable reports -1 when no row is selected; that case shows an error dialog and leaves
		// the clipboard unchanged.
		if (row == -1) {

			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("NOTHING.SELECTED.PLEASE.SELECT.THE.ROW"),
							Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);

		} else {
			// Stores the photo object returned by the list; pasting later reads from this field.
			this.clipboard = photos.getPhoto(row);
		}
	}

}
