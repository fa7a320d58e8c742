package solvazo;

import browser.ImportDialog;
import chart.ImageStack;
import chart.TransitionListener;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.strixcode.j7goodies.ProgressState;
import com.strixcode.j7goodies.TaskbarProgressBar;
import config.AppSettings;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.photo.PreviewPanel;
import solvazo.tools.ExifTool;
import solvazo.tools.WorkerPool;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import metadata.MetadataWriter;
import strings.StringDecoder;
import table.HeaderRenderer;

import org.apache.commons.math.MathException;
import org.apache.commons.math.analysis.interpolation.LoessInterpolator;
import org.apache.log4j.Logger;

public class MainFrame extends JFrame implements ContainerListener, KeyListener
{
	public static MainFrame instance = null;
	public static final Logger log = SolvaZoApp.log;

	public SwingWorker worker;

	public static WorkerQueue taskQueue = new WorkerQueue();
	public static WorkerQueue backgroundQueue = new WorkerQueue();
	public static WorkerQueue cacheC2 = new WorkerQueue();

	public double baseScale = 0.125; // default smoothing factor for the deflicker

	public static boolean active = false;
	public static Color highlightColor = new Color(255, 255, 100, 128);
	public static Color highlightColor2;

	public static int counter;
	public static int maxFrames;
	public PhotoList photos;
	public SolvaZoApp settings;

	public static JProgressBar progressBar;
	private static JProgressBar progressBar2;
	private static TaskbarProgressBar taskbarProgress;
	private JTextArea logArea = new JTextArea();

	ImageStack chartPanel;

	private JTextField pathField = new JTextField();

	static JButton actionButton;
	private static JButton cancelButton;
	JCheckBox applyCheckBox;

	private static JPanel detailPanel;
	private static JPanel progressPanel;

	public JSlider averageSlider;

	String currentFolder = new String();

	JTable table = null;
	FrameTableModel tableModel;
	PreviewPanel controller;
	JDirectoryChooser dirChooser;
	private PhotoSettings clipboard = null;
	
	
	private ActionDispatcher createKf3Action;
	private ActionDispatcher newFolderAction;
	private ActionDispatcher loadListener;
	private ActionDispatcher imagePropertiesAction;
	
	
	static ImportDialog licenseState;

	private static Hashtable statusMessages;
	private static Hashtable secondaryStatusMessages;
	private static Hashtable tertiaryStatusMessages;

	private Font labelFont;

	private File lastDirectory = null;

	private AppSettings dirSettings = new AppSettings();
	private JLabel statusLabel3;
	
	
	/**
	 * Copies the clipboard frame onto each selected row. A partial paste copies only the columns
	 * whose header is selected. A full paste replaces the XMP block but keeps the row's folder,
	 * rating and first editableColumnCount values.
	 */
	public final void pasteFrames(final int[] selection, final boolean fullPaste)
	{
		if (clipboard == null)
		{
			JOptionPane.showMessageDialog(MainFrame.this,
					Messages.getString("THE.CLIPBOARD.IS.EMPTY"), Messages.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// An empty selection does nothing, and no table or preview refresh is fired.
		if (selection.length > 0)
		{
			for (int i = 0; i < selection.length; i++)
			{
				final PhotoSettings curr = photos.getPhoto(selection[i]);
				if (!fullPaste)
				{
					// Partial paste starts at editableColumnCount, so the per-frame editable
					// values are never overwritten here. Header columns are offset by
					// fixedColumnCount.
					for (int j = FrameTableModel.editableColumnCount; j < curr
							.getValues().length; j++)
					{
						if (((HeaderRenderer) table.getTableHeader()
								.getColumnModel()
								.getColumn(j + FrameTableModel.fixedColumnCount)
								.getHeaderRenderer()).isSelected())
						{
							curr.getValues()[j] = clipboard.getValue(j);
						}
					}
				}
				else
				{
					// Buffer this frame's own editable values before the XMP clone replaces them,
					// so they can be restored afterwards.
					final Object[] values = new Object[FrameTableModel.editableColumnCount];
					for (int j = 0; j < values.length; j++)
						values[j] = curr.getValues()[j];
					final String path = curr.getFolder();
					int rating = 0;
					String ratingStr = null;
					try
					{
						if (curr.getXmp() != null) ratingStr = curr.getXmp()
								.getPropertyString(
										MetadataWriter.xmpNamespace, "Rating");
					}
					catch (XMPException e)
					{
						log.error(
								Messages.getString("COULD.NOT.BUFFER.XMP.DATA.FOR.PASTE"),
								e);
					}
					// A missing Rating is treated as 0. A non-numeric Rating makes parseInt throw
					// and aborts the whole paste.
					if (ratingStr == null)
					{
						rating = 0;
					}
					else
					{
						rating = Integer.parseInt(ratingStr);
					}
					// The XMP is cloned so the clipboard and the pasted frames never share one
					// mutable metadata object.
					curr.setXmp((XMPMeta) clipboard.getXmp().clone());
					curr.readFromXmp(false);
					// readFromXmp may have taken the folder from the clipboard's XMP, so the saved
					// folder is put back.
					curr.setFolder(path);
					try
					{
						curr.getXmp().setProperty(
								MetadataWriter.xmpNamespace,
								"Rating",
								Integer.valueOf(rating));
					}
					catch (final XMPException ex)
					{
						log.error(
								Messages.getString("COULD.NOT.WRITE.BACK.XMP.DATA.ON.PASTE"),
								ex);
					}
					curr.setRating(rating);
					// Restore each buffered value as both current value and default, and write it
					// back into the new XMP so the metadata matches the table.
					for (int j = 0; j < values.length; j++)
					{
						curr.setValue(j, values[j]);
						curr.setDefault(j, values[j]);
						String name = settings.getXmpPropertyNames()
								.elementAt(j).toString();
						String ns = MetadataWriter.defaultNamespace;
						// Names such as "exif:Foo" are split at the first colon, and the prefix is
						// resolved through the schema registry. Any other name goes to the default
						// namespace unchanged.
						if (name.startsWith("exif:")
								|| name.startsWith("xmp"))
						{ // fetch prefix (namespace) and local name from the property name
							final int seperator = name.indexOf(':');
							final String prefix = name.substring(0, seperator);
							name = name.substring(seperator + 1, name.length());
							ns = PhotoSettings.schemaRegistry
									.getNamespaceURI(prefix);
						}
						if (curr.getValue(j) != null) try
						{
							curr.getXmp().setProperty(ns, name,
									curr.getValue(j).toString());
						}
						catch (final XMPException e)
						{
							log.error(
									Messages.getString("COULD.NOT.WRITE.BACK.XMP.DATA.ON.PASTE"),
									e);
						}
					}
				}
				tableModel.fireTableRowsUpdated(selection[i], selection[i]);
			}
			updatePreviewFromSelection();

			// Column updates are queued to run after the row update events already fired above.
			SwingUtilities.invokeLater(new UpdateColumnsTask(this));
		}
	}

	public final void updatePreviewFromSelection()
	{
		int idx;
		// While the slider is being dragged, its position decides the preview instead of the table
		// selection.
		if (averageSlider.getValueIsAdjusting())
			idx = averageSlider.getValue();
		else
			idx = table.getSelectionModel().getLeadSelectionIndex();
		showPreviewAt(idx);
	}

	public final void showPreviewAt(int idx)
	{
		// -1 means no lead selection; the first frame is shown instead.
		if (idx == -1) idx = 0;
		PhotoList p2;
		final int[] selection = table.getSelectedRows();
		if (photos == null || photos.size() == 0) return; // No images in
															// project
		else if (selection.length <= 1)
		{
			// An index past the end falls back to the whole list.
			if (idx < photos.size()) p2 = photos.getRange(idx, idx);
			else p2 = photos;
		}
		else
		{
			p2 = photos.select(selection);
		}
		controller.setReference(p2, idx);
	}

	/**
	 * Sets the chart direction from the selected column's values at the first and last frame of
	 * the range. With one or no selected rows, the range is the whole project.
	 */
	public final void updateChartRange()
	{
		if (photos.size() == 0) return;
		final int[] selection = table.getSelectedRows();
		if (selection == null) return;
		int first = 0;
		int last = photos.size() - 1;
		final int column = PhotoSettings
				.indexOfName((String) getSelectedItemData()[0]);
		if (selection.length > 1)
		{
			first = selection[0];
			last = selection[selection.length - 1];
		}
		Double firstValue = null;
		Double lastValue = null;
		if (first >= 0 && last >= 0 && column >= 0)
		{
			final Class<?> clazz = tableModel
					.getColumnClass(column + FrameTableModel.fixedColumnCount);
			// Only Double and Integer columns can set the direction. Other column types leave it
			// unchanged.
			if (clazz.equals(Double.class))
			{
				firstValue = (Double) photos.getPhoto(first).getValue(column);
				lastValue = (Double) photos.getPhoto(last).getValue(column);
			}
			else if (clazz.equals(Integer.class))
			{
				firstValue = new Double(
						((Integer) photos.getPhoto(first).getValue(column))
								.floatValue());
				lastValue = new Double(
						((Integer) photos.getPhoto(last).getValue(column))
								.floatValue());
			}
		}
		// For example, 5.0 at the first frame and 2.0 at the last gives a descending chart.
		if (firstValue != null && lastValue != null) chartPanel
				.setDescending(firstValue > lastValue);

		chartPanel.repaint();
	}

	public static void updateMainStatus(final String key, final String value,
			final int progress, final int max)
	{
		updateStatus(taskQueue, statusMessages, detailPanel, progressBar,
				actionButton, key, value, progress, max);
	}

	public static void updateSecondaryStatus(final String key,
			final String value, final int progress, final int max)
	{
		updateStatus(backgroundQueue, secondaryStatusMessages, progressPanel,
				progressBar2, cancelButton, key, value, progress, max);
	}

	public static void updateTertiaryStatus(final String key,
			final String value, final int progress, final int max)
	{
		updateStatus(cacheC2, tertiaryStatusMessages,
				licenseState.getPreviewPanel(), licenseState.getProgressBar(),
				licenseState.getCancelButton(), key, value, progress, max);
	}

	/**
	 * Holds one message per key. A call with max 0 removes that key, and the panel is hidden once
	 * max is 0.
	 */
	private static void updateStatus(final WorkerQueue queue,
			final Hashtable messages, final JComponent panel,
			final JProgressBar pBar, final JButton cButton, final String key,
			final String value, final int progress, final int max)
	{
		messages.put(key, value);
		if (max == 0) messages.remove(key);
		if (SolvaZoApp.taskbarSupported
				&& SolvaZoApp.taskbarButton != null)
		{
			if (taskbarProgress == null) taskbarProgress = SolvaZoApp.taskbarButton
					.getProgressBar();
			// Tasks with fewer than 10 steps clear the taskbar indicator instead of showing it.
			if (max < 10)
			{ // the taskbar shows progress only for larger tasks
				taskbarProgress.setProgressState(ProgressState.NONE);
			}
			else
			{
				taskbarProgress.setProgressState(ProgressState.NORMAL);
				taskbarProgress.setMaximum(max);
				taskbarProgress.setValue(progress);
			}
		}
		// Arrays.toString gives "[a, b]". The outer brackets are stripped below, leaving "a, b",
		// and the pending count is appended as " (+3)".
		final String text = Arrays.toString(messages.values().toArray());
		String pending = "";
		if (queue != null) pending = queue.pending.size() > 0 ? " ("
				+ "+" + queue.pending.size() + ")" : "";
		// Swing components may only be touched on the event thread, so calls from other threads
		// are posted there.
		if (SwingUtilities.isEventDispatchThread())
		{
			panel.setVisible(max > 0);
			pBar.setString(text.substring(1, text.length() - 1) + pending);
			if (max != pBar.getMaximum()) pBar.setMaximum(max);
			pBar.setValue(progress);
			if (cButton != null)
			{
				cButton.revalidate();
				cButton.repaint();
			}
			pBar.revalidate();
			pBar.repaint();
		}
		else SwingUtilities.invokeLater(new ProgressUpdateTask(panel, max, pBar,
				text, pending, progress, cButton));

	}

	public final void startPreviewTask(final boolean fullReload)
	{
		worker = new EnableButtonsWorker(this, fullReload);
		WorkerPool.getInstance().submitTask(worker);
	}

	public final void loadAllPreviews(final boolean reload)
	{
		final int[] indices = new int[photos.size()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = i;
		}
		loadPreviews(indices, reload);
	}

	/**
	 * With reload, the table selection is cleared on the event thread first, and this thread waits
	 * for that to finish.
	 */
	private void loadPreviews(final int[] selection, final boolean reload)
	{
		if (reload) try
		{
			SwingUtilities.invokeAndWait(new ClearSelectionTask(this));
		}
		catch (InterruptedException | InvocationTargetException ignored)
		{
		}
		try
		{
			for (int i = 0; i < selection.length; i++)
			{
				// Interruption and pool shutdown are checked before each image so a cancelled load
				// stops between frames.
				Thread.yield();
				if (Thread.currentThread().isInterrupted()
						|| WorkerPool.getInstance().isShuttingDown())
				{
					log.debug("interrupting loadPreviews...");
					throw new InterruptedException();
				}
				final PhotoSettings p = photos.getPhoto(selection[i]);
				if (!p.hasPreview() || reload) p.loadPreview(
						SolvaZoApp.previewWidth,
						SolvaZoApp.previewHeight, reload);
				// Each row is refreshed as soon as its preview is ready, rather than after all of
				// them.
				SwingUtilities.invokeLater(new RowUpdateTask(this, selection,
						i));
			}
			log.info("Done loading previews.");
			SwingUtilities.invokeLater(new RefreshTask(this));
		}
		catch (final InterruptedException ignored)
		{
		}
		finally
		{
			// Runs on normal completion and on cancellation, so the controls never stay disabled.
			refreshControlsEnabled();
		}
	}

	public final void startFolderLoad(final boolean quiet)
	{
		final File sel = dirChooser.getSelectedFile();
		dirSettings.setLastFolder(sel);
		dirSettings.setLastPath(sel.getPath());
		statusLabel3.setVisible(true);
		currentFolder = sel == null ? "" : sel.getPath();
		pathField.setText(currentFolder);
		worker = new LoadDirectoryWorker2(this, quiet);
		// Work is queued on taskQueue, so it runs after any task already pending there.
		taskQueue.pending.add(worker);
	}

	public final void startReloadTask()
	{
		worker = new ClearMetadataWorker(this);
		taskQueue.pending.add(worker);
	}

	/**
	 * Checks every path, then sends the photos to ExifTool in batches of 40. A path with a comma
	 * stops the load, because the CSV output is split on commas.
	 */
	public final void loadExifData(final PhotoList selection)
	{
		final PhotoList photosWithoutData = new PhotoList();
		int batchSz = 0;
		// Once the user accepts a non-ASCII path, later paths are no longer checked.
		boolean asciiError = SolvaZoApp.doNotCheckAsciiPath;
		for (int i = 0; i < selection.size()
				&& !Thread.currentThread().isInterrupted()
				&& !WorkerPool.getInstance().isShuttingDown(); i++)
		{
			final String path = selection.getPhoto(i).getPath()
					+ selection.getPhoto(i).getFileName();
			if (path.contains(","))
			{
				JOptionPane.showMessageDialog(this, Messages
						.getString("FOLDERNAME.CONTAINS.COMMA"), Messages
						.getString("ISSUE.WITH.PATHNAME"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			else if (!asciiError
					&& !de.schlichtherle.license.k_2.d(selection.getPhoto(i).getPath()
							+ selection.getPhoto(i).getFileName()))
			{
				switch (JOptionPane.showOptionDialog(this, Messages
						.getString("FOLDERNAME.CONTAINS.NONASCII"), Messages
						.getString("ISSUE.WITH.PATHNAME"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, new String[]{
								Messages.getString("YES"), Messages.getString("NO")},
						Messages.getString("NO")))
				{

					case 0 :
						asciiError = true;
						break;

					default :
					case 1 :
					case JOptionPane.CLOSED_OPTION :
						// Declining or closing the dialog returns without clearing the LOADINGEXIF
						// status.
						return;
				}
			}
			updateMainStatus("LOADINGEXIF", Messages.getString("LOADING.EXIF.DATA"),
					i, selection.size());
			photosWithoutData.add(selection.getPhoto(i));
			// ExifTool is called in batches of 40 images
			if (batchSz < 39 && i < selection.size() - 1) batchSz++;
			else
			{
				runExifTool(photosWithoutData);
				photosWithoutData.clear();
				batchSz = 0;
			}
		}
		updateMainStatus("LOADINGEXIF", "", 0, 0);
		setPreviewEnabled(applyCheckBox.isSelected());
	}

	/**
	 * Queries ExifTool only for photos missing a date, a size, ISO, aperture or shutter speed.
	 * Each output line is matched back to a photo by file name alone.
	 */
	private void runExifTool(final PhotoList photos)
	{
		try
		{
			final String toolLocation = SolvaZoApp.exifToolPath;
			final Vector parameters = new Vector();
			parameters.add(toolLocation);
			parameters.add("-s3");
			parameters.add("-csv");
			// With -f, missing tags are printed as "-", which is why each field below is compared
			// to "-".
			parameters.add("-f");
			parameters.add("-ImageSize");
			parameters.add("-DateTimeOriginal");
			parameters.add("-Aperture");
			parameters.add("-Shutterspeed");
			parameters.add("-Iso");
			parameters.add("-Quality");
			int inList = 0;
			for (int i = 0; i < photos.size(); i++)
			{
				final PhotoSettings p = photos.getPhoto(i);
				if (p.getCreateDate() == null
						|| p.getWidth() == 0
						|| p.getHeight() == 0
						|| (p.getIso() == null || p.getIso().isEmpty())
						|| (p.getAperture() == null || p.getAperture()
								.isEmpty())
						|| (p.getShutterSpeed() == null || p.getShutterSpeed()
								.isEmpty()))
				{
					// Only incomplete photos are listed. If none are, ExifTool is not started.
					parameters.add(photos.getPhoto(i).getPath()
							+ File.separator + photos.getPhoto(i).getFileName());
					inList++;
				}
			}

			if (inList > 0)
			{
				try
				{
					final ProcessBuilder pb = new ProcessBuilder(parameters);
					final Process p = pb.start();
					final BufferedReader out = new BufferedReader(
							new InputStreamReader(p.getInputStream()));
					final BufferedReader err = new BufferedReader(
							new InputStreamReader(p.getErrorStream()));
					String line = null;
					while ((line = out.readLine()) != null)
					{
						final String[] elements = de.schlichtherle.license.k_2.a(line, ",");
						final String fullPath = elements[0];
						final String fileName = new File(fullPath).getName();
						PhotoSettings curr = null;
						for (int j = 0; j < photos.size(); j++)
						{
							final PhotoSettings pc = photos.getPhoto(j);
							if (pc.getFileName().equals(fileName)) curr = pc;
						}
						if (curr != null)
						{
							// The image size arrives as "WIDTHxHEIGHT". Any other shape leaves the
							// width and height unchanged.
							final String[] dimensions = de.schlichtherle.license.k_2.a(
									elements[1], "x");
							if (dimensions.length == 2)
							{
								curr.setWidth(Integer
										.parseInt(dimensions[0]));
								curr.setHeight(Integer
										.parseInt(dimensions[1]));
							}
							if (elements.length > 2)
							{
								String date = elements[2];
								if (!elements[2].equals("-")) curr
										.setCreateDate(ExifTool
												.normalizeDateTime(date));
							}
							try
							{
								if (elements.length > 3
										&& !elements[3].equals("-"))
								{
									// An aperture that does not parse as a float is silently
									// dropped.
									Float.parseFloat(elements[3]);
									curr.setAperture(elements[3]);
								}
							}
							catch (NumberFormatException numberformatexception)
							{
							}
							if (elements.length > 4
									&& !elements[4].equals("-"))
								curr.setShutterSpeed(elements[4]);
							if (elements.length > 5
									&& !elements[5].equals("-")) curr
									.setIso(elements[5]);
							// A missing or "-" quality field sets the profile to "FLAT".
							if (elements.length > 6)
							{
								if (!elements[6].equals("-")) curr
										.setProfile(elements[6]);
								else curr.setProfile("FLAT");
							}
							else curr.setProfile("FLAT");
							// Gaps are filled with "n/a". These photos then pass the completeness
							// test above, so they are not queried again.
							if (curr.getAperture() == null
									|| curr.getAperture().isEmpty())
								curr.setAperture("n/a");
							if (curr.getIso() == null
									|| curr.getIso().isEmpty())
								curr.setIso("n/a");
							if (curr.getShutterSpeed() == null
									|| curr.getShutterSpeed().isEmpty())
								curr.setShutterSpeed("n/a");
							if (curr.getCreateDate() == null
									|| curr.getCreateDate().isEmpty())
								curr.setCreateDate("n/a");
						}
					}
					// Stdout is read to the end before stderr. Error output is only logged after
					// the photos have been updated.
					out.close();
					while ((line = err.readLine()) != null)
						log.debug("ExifTool output: " + line);
					err.close();
					p.waitFor();

					tableModel.fireTableDataChanged();
				}
				catch (final IOException e)
				{
					log.error(
							"ExifTool not installed or error when calling. Could not load width, height and date for exif.",
							e);
				}
				catch (final InterruptedException e)
				{
				}
			}
		}
		catch (final Exception e)
		{
			log.error("Could not load exif data via ExifTool", e);
		}
	}

	public final void startAnalysisTask()
	{
		worker = new InitMetadataWorker(this);
		taskQueue.pending.add(worker);
	}

	public final void applyTransition(PhotoList selection,
			final TransitionListener tl)
	{
		if (tableModel == null || selection == null) return;
		// A selection of fewer than two frames applies the transition to the whole project.
		if (selection.size() < 2) selection = photos;
		// When key frames lie inside the selection, the user must confirm with Yes; any other
		// answer cancels.
		if (selection.hasInnerFlagged()
				&& JOptionPane.showOptionDialog(MainFrame.this, "<html><p>"
						+ Messages
								.getString("MANUAL.TRANSITION.WILL.MODIFY.YOUR.KEY.FRAMES")
						+ "</p><br /><p>"
						+ Messages.getString("USE.AUTO.TRANSITIONS")
						+ "<p>" + "<strong>"
						+ Messages.getString("APPLY.TRANSITION.ANYWAY")
						+ "</strong></p>", Messages
						.getString("MODIFYING.KEY-FRAMES"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, new String[]{
								Messages.getString("YES"), Messages.getString("NO")},
						Messages.getString("NO")) != JOptionPane.YES_OPTION) return;
		worker = new TransitionWorker(this, selection, tl);
		if (photos != null
				&& photos.size() > Integer.parseInt(new StringDecoder(new long[]{
						6740806527396089115L, -5599327492492592499L}).toString())
				&& !SolvaZoApp.license.c()) return;
		taskQueue.pending.add(worker);
	}

	public final void applyTransitionFrom(final PhotoList selPhotos,
			final int actSelIndex)
	{
		applyTransitionRange(selPhotos, actSelIndex, -1);
	}

	public final void applyTransitionRange(final PhotoList selPhotos,
			final int actSelIndex, final int endIndex)
	{
		worker = new TimedTransitionWorker(this, selPhotos, actSelIndex,
				endIndex);
		taskQueue.pending.add(worker);
	}

	/**
	 * Deletes image files and their .XMP sidecars. Only successfully deleted frames are removed
	 * from the list and table.
	 */
	public final void deleteFrames(final int[] selection)
	{
		logArea.setText("");
		// Goes backwards, so removing a row does not shift the indices of rows still to be handled
		// in an ascending selection.
		for (int i = selection.length - 1; i >= 0; i--)
		{
			updateMainStatus("DELETEIMAGES", Messages.getString("DELETING.IMAGES"),
					i, selection.length);
			final String fileName = photos.getPhoto(selection[i]).getFileName();
			// try to delete the original image
			final File f = new File(currentFolder + '/' + fileName);
			// A missing file is logged and skipped; its row stays in the table.
			if (!f.exists())
			{
				logArea.append(Messages.getString("FILE.NOT.FOUND") + fileName + "\n");
				continue;
			}
			if (!f.canWrite())
			{
				logArea.append(Messages.getString("FILE.READ.ONLY") + fileName + "\n");
			}
			else if (f.delete())
			{ // try to delete the xmp sidecar, too
				logArea.append(Messages.getString("DELETED.FILE") + " " + fileName);
				final File xmp = new File(currentFolder + '/'
						+ de.schlichtherle.license.k_2.b(f) + ".XMP");
				if (xmp.delete()) logArea.append(" & " + xmp.getName());
				logArea.append("\n");
				photos.remove(selection[i]);
				tableModel
						.fireTableRowsDeleted(selection[i], selection[i]);
			}
			else logArea.append(Messages.getString("COULD.NOT.DELETE") + " "
					+ fileName + "\n");
		}
	}

	public static void clearState()
	{
	}

	/**
	 * Loess-smooths y over positions 0..n-1. If the library rejects the bandwidth, it retries once
	 * with a value taken from the error message.
	 */
	private double[] smoothValues(final int[] selection, final double[] y)
	{
		boolean interpolationErrors = false;
		final double[] x = new double[selection.length];
		for (int i = 0; i < x.length; i++)
			x[i] = i;
		// This is integer division before widening. For example, 100 photos with 30 selected gives
		// f = 3, so the bandwidth is 0.125 * 3 = 0.375.
		final double f = photos.size() / selection.length;
		double[] yi = y;
		try
		{
			yi = new LoessInterpolator(baseScale * f, 0, 1e-20).smooth(x, y);
		}
		catch (MathException e)
		{
			String error = e.getMessage();
			int start = error.indexOf("must be at least");
			int end = error.indexOf("but it is only");
			double newSm;
			if (start >= 0 && end >= 0)
			{
				// retry with the minimal bandwidth named in the error message
				String number = error.substring(start + "must be at least"
						.length() + 1, end - 1);
				newSm = Double.parseDouble(number);
				// The small margin keeps the retry just above the stated minimum.
				newSm += 0.001;
				try
				{
					yi = new LoessInterpolator(newSm, 0, 1e-20).smooth(x, y);
				}
				catch (MathException e1)
				{
					interpolationErrors = true;
				}
			}
			else
				// tries to deal with wrong values for no. data points
				if ((start = error.indexOf("but got")) > 0)
				{
					String number = error.substring(
							start + "but got".length() + 1, error.length());
					// For example, with baseScale*f = 0.375 and "but got 3", the new bandwidth is
					// about 0.125.
					newSm = baseScale * f
							/ (Double.parseDouble(number) + 0.001);
					try
					{
						yi = new LoessInterpolator(newSm, 0, 1e-20).smooth(x, y);
					}
					catch (MathException e2)
					{
						interpolationErrors = true;
					}
				}
		}
		// NaN results are replaced by the last good value, and leading NaNs become 0. The array
		// keeps its length either way.
		double lastValue = 0;
		for (int i = 0; i < yi.length; i++)
		{
			final boolean NaN = Double.isNaN(yi[i]);
			if (NaN)
			{
				yi[i] = lastValue;
				interpolationErrors = true;
			}
			else
				lastValue = yi[i];
		}
		// Any failed retry or NaN is reported to the user, but the possibly unsmoothed values are
		// still returned.
		if (interpolationErrors)
		{
			JOptionPane.showMessageDialog(MainFrame.this, Messages
					.getString("COULD.NOT.CALCULATE.SMOOTHING.FOR.DEFLICKER"), Messages
					.getString("ERROR.DEFLICKERING"), JOptionPane.ERROR_MESSAGE);
			log.error("Inaccurracy when calculation smoothung for the deflicker. Please choose another smoothing factor.");
		}
		return yi;
	}
}
