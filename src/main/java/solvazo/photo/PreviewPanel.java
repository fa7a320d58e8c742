/*
 * Paints a timeline view of a photo sequence: when photos and reference photos are both present,
 * it fits the current photo's preview into the panel and outlines its reference box. Over that it
 * draws each reference photo's rotated crop, resolution badges, selection ranges, a position
 * marker, value graphs across the sequence and a time code; otherwise it centers a static preview
 * image. paintComponent computes the fitted image rectangle into the static imageWidth,
 * imageHeight, offsetX and offsetY fields. Every draw helper maps its normalized coordinates
 * through them, so the helpers must run after that layout step in the same paint. setReference
 * supplies the reference list and index and queues a repaint, while the setters choose which
 * layers appear on the next paint.
 */
package solvazo.photo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solvazo.Messages;
import solvazo.SolvaZoApp;
import solvazo.MainFrame;
import solvazo.XmpFieldTable;
import solvazo.tools.NumberRounder;

import org.apache.log4j.Logger;

public final class PreviewPanel extends JPanel {

	/**
	 * Sequence that is graphed and indexed by currentIndex; graph x positions and range highlights
	 * are spread across its size.
	 */
	PhotoList photos;
	/**
	 * Photos whose crop values are drawn as outlines; while null or empty, paintComponent falls
	 * back to drawPreviewImage.
	 */
	PhotoList refPhotos;
	private boolean showCrop = true;
	/**
	 * When true, the current photo's preview and reference box are painted; when false,
	 * drawCropOutlines also fills each crop with a faint gray.
	 */
	boolean showCurrentCrop = true;
	private boolean showGraph = true;
	/**
	 * When true (and unchanged values are not being shown), drawGraphs plots every parameter-model
	 * row, and rating markers are filtered by the field name's prefix.
	 */
	private boolean onlyMatching = false;
	/**
	 * Written by drawGraphs before it calls drawValueSeries, which hides rating-4 squares while
	 * the trend line already shows them.
	 */
	private boolean hasTrend = false;
	SolvaZoApp owner = null;
	int currentIndex = 0;
	/**
	 * Width over height of the current photo; crop x values are multiplied by it so rotation
	 * happens in units where both axes have equal pixel length.
	 */
	private double aspectRatio = 1.5;
	/**
	 * Normalized crop bounds, reset to the full frame 0..1 by resetCrop; drawCropOutlines uses
	 * locals of the same names read from each reference photo.
	 */
	double cropLeft;
	double cropTop;
	double cropRight;
	double cropBottom;
	/**
	 * Pixel layout of the fitted image inside the panel, recomputed on every paint; being static,
	 * it is shared by all instances and readable from other classes.
	 */
	public static int imageWidth = 0;
	public static int imageHeight = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
	/**
	 * Fallback image loaded in the constructor; imageAspect holds its height over width.
	 */
	private static BufferedImage previewImage = null;
	private static float imageAspect = 1f;
	/**
	 * Fallback ratio used when a photo reports a width or height below 5; updated after each full
	 * paint and restored to 3:2 by reset.
	 */
	private int lastRatioWidth = 3;
	private int lastRatioHeight = 2;

	static {
		Logger log = SolvaZoApp.log;
	}

	/**
	 * The crop is reset before the listeners receive this panel. imageAspect is taken from the
	 * fallback image, e.g. 600x400 gives 0.667.
	 */
	public PreviewPanel(PhotoList list, SolvaZoApp owner) {
		this.photos = list;
		this.owner = owner;
		resetCrop();
		addMouseListener(new PressReleaseListener(this));
		DragSelectionListener mouseListener = new DragSelectionListener(this);
		addMouseMotionListener(mouseListener);
		previewImage = SolvaZoApp.getPreviewImage();
		if (previewImage != null) {
			imageAspect = (float)previewImage.getHeight() / previewImage.getWidth();
		}
	}

	/**
	 * A null list or negative index is ignored and the previous reference stays. When called on
	 * the event thread, the queued repaint runs only after this method returns, so it sees the new
	 * currentIndex.
	 */
	public void setReference(PhotoList refList, int currentIndex) {

		if ((refList == null) || (currentIndex < 0)) {
			return;
		}
		this.refPhotos = refList;

		SwingUtilities.invokeLater(new RepaintTask(this));

		this.currentIndex = currentIndex;
		if (this.currentIndex < 0) this.currentIndex = 0;
	}

	public void resetCrop() {
		cropLeft = 0;
		cropTop = 0;
		cropRight = 1f;
		cropBottom = 1f;
	}

	@Override
	public Dimension getPreferredSize() {

		Rectangle rect = getBounds();
		return new Dimension(rect.width, (int)(rect.width / 1.5));
	}

	@Override
	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		// Keeps the main window's frame slider repainted in step with this panel.
		SolvaZoApp.mainWindow.frameSlider.invalidate();
		SolvaZoApp.mainWindow.frameSlider.repaint();
		Graphics2D g2d = (Graphics2D)g;
		Font defaultFont = g2d.getFont();
		if (g2d != null)
		{
			// Labels use a 9 pt font; the original font is restored at the end.
			g2d.setFont(getFont().deriveFont(9f));
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Any missing or empty list means there is nothing to graph, so only the fallback
			// image is shown.
			if ((photos == null) || (refPhotos == null) || (photos.size() <= 0) || (refPhotos.size() <= 0))
			{
				drawPreviewImage(g2d);
			} else
			{
				// Clamps the index if the list has shrunk since it was set.
				if (this.currentIndex >= photos.size())
				{
					this.currentIndex = (photos.size() - 1);
				}
				PhotoSettings photo = photos.getPhoto(this.currentIndex);
				if ((photo == null) || (photo.getValueCount() <= 0)) {
					drawPreviewImage(g2d);
				}
				else
				{
					int rw = photo.getWidth();
					int rh = photo.getHeight();
					// A dimension below 5 counts as unknown and the previous ratio is reused.
					if (rw < 5) {
						rw = this.lastRatioWidth;
					}
					if (rh < 5) {
						rh = this.lastRatioHeight;
					}
					aspectRatio = ((float)rw / rh);
					imageWidth = getSize().width;
					imageHeight = getSize().height;
					int paddingHorizontal = imageWidth - 10;
					int paddingVertical = imageHeight - 10;
					// Fits the image inside a 5-pixel margin, limited by whichever side is
					// tighter. Example: panel 810x410 at ratio 1.5 gives paddings 800 and 400; 800
					// > 600 so height limits, giving image 600x400, offsetX (800-600)/2+5 = 105,
					// offsetY 5.
					if (paddingHorizontal > paddingVertical * aspectRatio)
					{
						imageWidth = (int)(paddingVertical * aspectRatio);
						imageHeight = (paddingVertical);
						offsetX = (paddingHorizontal - imageWidth) / 2 + 5;
						offsetY = 5;
					}
					else
					{
						// Width limits: the full padded width is used and the image is centered
						// vertically.
						imageHeight = (int)(paddingHorizontal / aspectRatio);
						imageWidth = (paddingHorizontal);
						offsetY = (paddingVertical - imageHeight) / 2 + 5;
						offsetX = 5;
					}
					g2d.setPaintMode();

					if (showCurrentCrop)
					{
						// Loads the preview on demand and asks for another paint; this paint
						// continues with whatever getPreview returns.
						if (!photo.hasPreview()) {
							photo.loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);
							repaint();
						}

						BufferedImage scaledImage = PhotoSettings.scaleImage(photo.getPreview(), imageWidth, imageHeight, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						g2d.setColor(new Color(50, 50, 50));
						// Dark backdrop covering the image area including its margins.
						g2d.fillRect(0, 0, imageWidth + 2 * offsetX, imageHeight + 2 * offsetY);
						g2d.drawImage(scaledImage, offsetX, offsetY, getBackground(), this);

						g2d.setStroke(new BasicStroke(4f));

						// The reference box is reddish for keyframes and green otherwise; its
						// corners are fractions of the image, e.g. X1 0.25 and X2 0.75 at width
						// 600 give x 150 and width 300.
						if (photo.getReferenceBox().isKeyframe())
						{
							g2d.setColor(new Color(255, 150, 150, 150));
						} else {
							g2d.setColor(new Color(150, 255, 150, 150));
						}
						int x = (int)(imageWidth * photo.getReferenceBox().getX1());
						int y = (int)(imageHeight * photo.getReferenceBox().getY1());
						int width = (int)(imageWidth * (photo.getReferenceBox().getX2() - photo.getReferenceBox().getX1()));
						int height = (int)(imageHeight * (photo.getReferenceBox().getY2() - photo.getReferenceBox().getY1()));

						g2d.drawRect(x + offsetX, y + offsetY, width, height);
						g2d.setStroke(new BasicStroke(1f));
					}



					if (SolvaZoApp.mainWindow.isZoomedToSelection())
					{
						Font localFont = g2d.getFont();
						g2d.setFont(getFont().deriveFont(Font.BOLD, 20.0f));
						drawShadowedText(g2d, "ZOOM", 20 + offsetX, 20 + offsetY, new Color(200, 100, 100, 100));
						g2d.setFont(localFont);
					}
					// With at least two selected rows and zoom active, only the selected photos
					// are graphed and their row numbers serve as positions; otherwise the whole
					// list and all row indices are used.
					PhotoList filteredList = new PhotoList();
					int[] filteredIndices = SolvaZoApp.mainWindow.getTable().getSelectedRows();
					if ((filteredIndices.length >= 2) && (SolvaZoApp.mainWindow.isZoomedToSelection()))
					{
						for (int i = 0; i < filteredIndices.length; i++) {
							filteredList.add(photos.getPhoto(filteredIndices[i]));
						}
					}
					else
					{
						filteredList = photos;
						filteredIndices = SolvaZoApp.mainWindow.getTableModel().allRowIndices();
					}
					// Crop outlines, marker and ranges are drawn before the graphs so the graph
					// lines stay on top.
					drawCropOutlines(photo, g2d);
					drawIndexMarker(g2d, filteredIndices);
					drawSelectionRanges(g2d, SolvaZoApp.mainWindow.getTable().getSelectedRows());

					drawGraphs(g2d, filteredList);

					if (this.currentIndex >= photos.size()) {
						this.currentIndex = (photos.size() - 1);
					}
					if (this.currentIndex >= 0)
					{
						Color lastColor = g2d.getColor();

						String timeStr = "00:00";
						if (this.currentIndex >= 0)
						{
							// The index is split by playbackFps, with the quotient before the
							// colon and the remainder after it, each padded to two digits; e.g.
							// index 53 at 25 fps gives 02:03.
							int totalMinutes = currentIndex / SolvaZoApp.playbackFps;
							int remainderSeconds = currentIndex % SolvaZoApp.playbackFps;
							String minutesStr = totalMinutes + "";
							if (minutesStr.length() == 1) {
								minutesStr = "0" + minutesStr;
							}
							String currentSecondStr = remainderSeconds + "";
							if (currentSecondStr.length() == 1) {
								currentSecondStr = "0" + currentSecondStr;
							}
							timeStr = minutesStr + ":" + currentSecondStr;
						}
						// Shows the frame index, shifted by one when countFromOne is set.
						String suffix = "(" + (this.currentIndex + (SolvaZoApp.countFromOne ? 1 : 0)) + ")";
						PhotoSettings selectedPhoto = photos.getPhoto(this.currentIndex);
						if ((selectedPhoto != null) && (selectedPhoto.getCreateDate() != null) && SolvaZoApp.showCaptureTime)
						{
							String captureTimeString = selectedPhoto.getCreateDate().toString();
							// Only date strings longer than 15 characters are used, and only their
							// last 8 characters are appended.
							if (captureTimeString.length() > 15) {
								suffix += "  [" + captureTimeString.toString().substring(captureTimeString.length() - 8, captureTimeString.length()) + "]";
							}
						}
						FontMetrics fontMetrics = g2d.getFontMetrics();
						int timeStrWidth = fontMetrics.stringWidth(timeStr);
						int suffixWidth = fontMetrics.stringWidth(suffix);

						// Both labels sit 7 px above the image's bottom edge: the suffix is flush
						// right and the time is placed 10 px to its left.
						drawShadowedText(g2d, timeStr, offsetX + imageWidth - timeStrWidth - (10 + suffixWidth), offsetY + imageHeight - 7, Color.LIGHT_GRAY);
						drawShadowedText(g2d, suffix, offsetX + (imageWidth - suffixWidth), offsetY + imageHeight - 7, Color.LIGHT_GRAY);
					} // if (this.currentIndex >= 0)
					// Remembers this photo's ratio for later photos with unknown size.
					lastRatioWidth = rw;
					lastRatioHeight = rh;
				}
			}
			g2d.setFont(defaultFont);
		}
	}


	/**
	 * Clears the static layout to zero, then shrinks the image to at most 80% of the panel in each
	 * direction, keeping imageAspect, and centers it. Example: panel 1001x601 gives paddings
	 * 1000x600; a 1200x800 image becomes 800x533, then 720x480 because 533 > 480, drawn at (141,
	 * 61).
	 */
	private void drawPreviewImage(Graphics2D g2d)
	{
		if (previewImage == null) {
			return;
		}

		imageWidth = 0;
		imageHeight = 0;
		offsetX = 0;
		offsetY = 0;

		int paddingHorizontal = this.getSize().width -1;
		int paddingVertical = this.getSize().height -1;

		int previewWidth = previewImage.getWidth();
		int previewHeight = previewImage.getHeight();

		if (previewWidth > paddingHorizontal - paddingHorizontal * 0.2f)
		{
			previewWidth = paddingHorizontal - (int)(paddingHorizontal * 0.2f);
			previewHeight = (int)(previewWidth * imageAspect);
		}
		if (previewHeight > paddingVertical - paddingVertical * 0.2f)
		{
			previewHeight = paddingVertical - (int)(paddingVertical * 0.2f);
			previewWidth = (int)(previewHeight / imageAspect);
		}
		// draw the image
		if (previewImage != null) {
			g2d.drawImage(previewImage, paddingHorizontal / 2 - previewWidth / 2 + 1, paddingVertical / 2 - previewHeight / 2 + 1, previewWidth, previewHeight, this);
		}

	}

	/**
	 * Draws each reference photo's crop as a rotated quadrilateral and finds the smallest crop
	 * width and height in photo pixels, which decide the resolution badges. Missing crop values
	 * default to the full frame with angle 0.
	 */
	private void drawCropOutlines(PhotoSettings photo, Graphics2D g2d)
	{
		// Start at the largest int so the first reference photo always sets the minimum.
		int highestVoter = 2147483647;
		int highestVoterVertical = 2147483647;
		if (refPhotos == null) {
			return;
		}
		for (int j = 0; j < refPhotos.size(); j++)
		{
			PhotoSettings refPhoto = refPhotos.getPhoto(j);
			Double theta = (Double)refPhoto.getValueByName("CropAngle");
			if (theta != null) {
				theta = theta.doubleValue();
			} else {
				theta = 0.0D;
			}
			Double cropLeft = (Double)refPhoto.getValueByName("CropLeft");
			if (cropLeft != null) {
				// Left and right are stretched by aspectRatio, and later divided by it again, so
				// the rotation is not skewed by the frame's shape.
				cropLeft = aspectRatio * cropLeft.doubleValue();
			} else {
				cropLeft = 0.0D;
			}
			Double cropTop = (Double)refPhoto.getValueByName("CropTop");
			if (cropTop != null) {
				cropTop = cropTop.doubleValue();
			} else {
				cropTop = 0.0D;
			}
			Double cropRight = (Double)refPhoto.getValueByName("CropRight");
			if (cropRight != null) {
				cropRight = cropRight.doubleValue() * aspectRatio;
			} else {
				cropRight = aspectRatio;
			}
			Double cropBottom = (Double)refPhoto.getValueByName("CropBottom");
			if (cropBottom != null) {
				cropBottom = cropBottom.doubleValue();
			} else {
				cropBottom = 1.0D;
			}

			// Center of the stored crop, used as the rotation pivot both ways.
			double centerX = cropLeft + (cropRight - cropLeft)/2;
			double centerY = cropTop + (cropBottom - cropTop)/2;

			// rotate the stored corner back by the crop angle to get the unrotated box
			Point2D.Double topLeft = new Point2D.Double(cropLeft, cropTop);
			AffineTransform downScaleTransform = AffineTransform.getRotateInstance(-Math.toRadians(theta), centerX, centerY);
			Point2D downscaledPoint = downScaleTransform.transform(topLeft, null);
			
			double downscaledX = downscaledPoint.getX();
			double downscaledY = downscaledPoint.getY();
			
			// Built from the unrotated top-left corner, its mirror through the center as the
			// bottom-right, and the center itself.
			CropGeometry.CropBox downscaledBox = new CropGeometry.CropBox(
			downscaledX, 
			downscaledY,
			downscaledX + (centerX - downscaledX) * 2,
			downscaledY + (centerY - downscaledY) * 2,
			centerX , 
			centerY);

			// Dividing by aspectRatio turns the stretched width back into a fraction of the frame;
			// e.g. 0.5 of a 6000 px wide photo gives 3000.
			int horizontalCropPixels = (int)Math.round(downscaledBox.width * photo.getWidth() / aspectRatio);
			if (horizontalCropPixels < highestVoter) {
				highestVoter = horizontalCropPixels;
			}
			int verticalCropPixels = (int)Math.round(downscaledBox.height * photo.getHeight());
			if (verticalCropPixels < highestVoterVertical) {
				highestVoterVertical = verticalCropPixels;
			}

			Point2D.Double topLeftPoint = new Point2D.Double(downscaledBox.topLeftX, downscaledBox.topLeftY);

			Point2D.Double topRightPoint = new Point2D.Double(downscaledBox.topRightX, downscaledBox.topRightY);

			Point2D.Double bottomLeftPoint = new Point2D.Double(downscaledBox.bottomLeftX, downscaledBox.bottomLeftY);

			Point2D.Double bottomRightPoint = new Point2D.Double(downscaledBox.bottomRightX, downscaledBox.bottomRightY);

			// Turns the unrotated corners forward by the crop angle to get the quadrilateral that
			// is drawn.
			AffineTransform rotation = AffineTransform.getRotateInstance(Math.toRadians(theta), downscaledBox.centerX, downscaledBox.centerY);
			Point2D rotatedTopLeft = rotation.transform(topLeftPoint, null);
			Point2D rotatedTopRight = rotation.transform(topRightPoint, null);
			Point2D rotatedBottomLeft = rotation.transform(bottomLeftPoint, null);
			Point2D rotatedBottomRight = rotation.transform(bottomRightPoint, null);

			CropGeometry.CropBox rotatedBox = new CropGeometry.CropBox(rotatedTopLeft.getX(), rotatedTopLeft.getY(), rotatedBottomRight.getX(), rotatedBottomRight.getY(), downscaledBox.centerX, downscaledBox.centerY, rotatedTopRight.getX(), rotatedTopRight.getY(), rotatedBottomLeft.getX(), rotatedBottomLeft.getY());
			if (showCrop)
			{
				// A single reference is drawn at alpha 150; with several, each outline is nearly
				// transparent at alpha 20, so shared edges build up.
				if (refPhotos.size() < 2) {
					g2d.setColor(new Color(255, 128, 50, 150));
				} else {
					g2d.setColor(new Color(255, 128, 50, 20));
				}
				g2d.setStroke(new BasicStroke(2f));

				// Each x is divided by aspectRatio to return to a frame fraction before scaling to
				// imageWidth and adding the offset.
				g2d.drawLine((int)(rotatedBox.topLeftX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.topLeftY * imageHeight + offsetY), (int)(rotatedBox.topRightX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.topRightY * imageHeight + offsetY));

				g2d.drawLine((int)(rotatedBox.topRightX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.topRightY * imageHeight + offsetY), (int)(rotatedBox.bottomRightX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.bottomRightY * imageHeight + offsetY));

				g2d.drawLine((int)(rotatedBox.bottomRightX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.bottomRightY * imageHeight + offsetY), (int)(rotatedBox.bottomLeftX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.bottomLeftY * imageHeight + offsetY));

				g2d.drawLine((int)(rotatedBox.bottomLeftX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.bottomLeftY * imageHeight + offsetY), (int)(rotatedBox.topLeftX * imageWidth / aspectRatio) + offsetX, (int)(rotatedBox.topLeftY * imageHeight + offsetY));

				// Without the current preview behind it, each crop gets an almost transparent gray
				// fill, which darkens where crops overlap.
				if (!showCurrentCrop)
				{
					g2d.setColor(new Color(80, 80, 80, 3));
					int[] xPoints = new int[4];
					int[] yPoints = new int[4];
					xPoints[0] = (int)(rotatedBox.topLeftX * imageWidth / aspectRatio + offsetX);
					yPoints[0] = (int)(rotatedBox.topLeftY * imageHeight + offsetY);
					xPoints[1] = (int)(rotatedBox.topRightX * imageWidth / aspectRatio + offsetX);
					yPoints[1] = (int)(rotatedBox.topRightY * imageHeight + offsetY);
					xPoints[2] = (int)(rotatedBox.bottomRightX * imageWidth / aspectRatio + offsetX);
					yPoints[2] = (int)(rotatedBox.bottomRightY * imageHeight + offsetY);
					xPoints[3] = (int)(rotatedBox.bottomLeftX * imageWidth / aspectRatio + offsetX);
					yPoints[3] = (int)(rotatedBox.bottomLeftY * imageHeight + offsetY);
					g2d.fillPolygon(xPoints, yPoints, xPoints.length);
				}
			}
		}
		g2d.setColor(Color.GRAY);
		// Four badges 25 px apart at the top right turn green when the smallest crop reaches the
		// size in both directions, e.g. a smallest crop of 2000x1100 makes 720 and 1080 green and
		// 3K and 4K dark red; no badges are drawn below 10 px.
		if ((photo.hasPreview()) && (photo.getPreview().getWidth() > 5))
		{
			if ((showCrop) && (highestVoter >= 10) && (highestVoterVertical >= 10))
			{
				g2d.setStroke(new BasicStroke(1f));
				g2d.setColor(new Color(100, 100, 100, 128));
				g2d.fillRect(offsetX + imageWidth - 100, offsetY + 4, 22, 14);
				Color myColor = MainFrame.darkRedColor;
				if ((highestVoter >= 1280) && (highestVoterVertical >= 720)) {
					myColor = MainFrame.greenColor;
				}
				drawShadowedText(g2d, "720", offsetX + imageWidth - 100 + 4, offsetY + 14, myColor);

				g2d.setStroke(new BasicStroke(1f));
				g2d.setColor(new Color(100, 100, 100, 128));
				g2d.fillRect(offsetX + imageWidth - 75, offsetY + 4, 22, 14);
				myColor = MainFrame.darkRedColor;
				if ((highestVoter >= 1920) && (highestVoterVertical >= 1080)) {
					myColor = MainFrame.greenColor;
				}
				drawShadowedText(g2d, "1080", offsetX + imageWidth - 75 + 1, offsetY + 14, myColor);

				g2d.setStroke(new BasicStroke(1f));
				g2d.setColor(new Color(100, 100, 100, 128));
				g2d.fillRect(offsetX + imageWidth - 50, offsetY + 4, 22, 14);
				myColor = MainFrame.darkRedColor;
				if ((highestVoter >= 2880) && (highestVoterVertical >= 1620)) {
					myColor = MainFrame.greenColor;
				}
				drawShadowedText(g2d, "3K", offsetX + imageWidth - 50 + 6, offsetY + 14, myColor);

				g2d.setStroke(new BasicStroke(1f));
				g2d.setColor(new Color(100, 100, 100, 128));
				g2d.fillRect(offsetX + imageWidth - 25, offsetY + 4, 22, 14);
				myColor = MainFrame.darkRedColor;
				if ((highestVoter >= 3840) && (highestVoterVertical >= 2160)) {
					myColor = MainFrame.greenColor;
				}
				drawShadowedText(g2d, "4K", offsetX + imageWidth - 25 + 6, offsetY + 14, myColor);
			}
		}
		else
		{
			// Without a usable preview, prints guidance text; DNG files get a different suggestion
			// from other files.
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.drawString(Messages.getString("NO.PREVIEW.FOUND"), 30, 35);
			String file = null;
			if ((photos != null) && (photos.size() > 0))
			{
				String localFilePathRel = photos.getPhoto(this.currentIndex).getFileName();
				file = SolvaZoApp.getCurrentDirectory() + File.separator + localFilePathRel;
			}
			if (file.toLowerCase().endsWith(".dng"))
			{
				g2d.drawString(Messages.getString("TRY.METADATA.UPDATE.DNG.PREVIEWS"), 30, 60);
				g2d.drawString(Messages.getString("TRY.METADATA.UPDATE.DNG.PREVIEWS2"), 30, 75);
			}
			else
			{
				g2d.drawString(Messages.getString("TRY.TO.CONVERT.THE.FILES"), 30, 60);
				g2d.drawString(Messages.getString("TRY.TO.CONVERT.THE.FILES2"), 30, 75);
				g2d.drawString(Messages.getString("TRY.TO.CONVERT.THE.FILES3"), 30, 90);
			}
			g2d.drawString(Messages.getString("DO.THAT.ON.UNEDITED.PHOTOS"), 30, 115);
		}
	}

	/**
	 * Draws a translucent black copy one pixel down and right, then the text itself, and restores
	 * the caller's color.
	 */
	private static void drawShadowedText(Graphics2D g, String text, int x, int y, Color color)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color lastColor = g.getColor();
		g.setColor(new Color(0, 0, 0, 50));
		g.drawString(text, x + 1, y + 1);
		g.setColor(color);
		g.drawString(text, x, y);
		g.setColor(lastColor);
	}

	/**
	 * Draws a dashed vertical line at the current photo's slot among the graphed positions.
	 * Example: positions [4,7,9] and currentIndex 7 give slot 1, so with imageWidth 600 the line
	 * is at x = 600*1/2 = 300.
	 */
	private void drawIndexMarker(Graphics2D g2d, int[] positions)
	{
		int filteredIndex = this.currentIndex;
		// With fewer positions than photos, the index is translated to its slot; if the current
		// photo is not among them, nothing is drawn.
		if (positions.length < photos.size())
		{
			for (int i = 0; i < positions.length; i++) {
				if (filteredIndex == positions[i])
				{
					filteredIndex = i;
					break;
				}
				if (i == positions.length - 1) {
					return;
				}
			}
		}
		if (filteredIndex < 0) {
			return;
		}
		if (SolvaZoApp.mainWindow.isZoomedToSelection()) {
			g2d.setColor(new Color(200, 100, 100, 100));
		} else {
			g2d.setColor(new Color(200, 200, 200, 100));
		}
		g2d.setStroke(new BasicStroke(3f, 2, 0, 5f, new float[] { 5f, 10f }, 5f));

		int actualIndex = 1;
		// With one position, the line stays at x 1.
		if (positions.length > 1) {
			actualIndex = imageWidth * filteredIndex / (positions.length - 1);
		}
		g2d.drawLine(offsetX + actualIndex, offsetY, offsetX + actualIndex, imageHeight + offsetY);
		g2d.setPaintMode();
		g2d.setStroke(new BasicStroke(3f));
	}

	/**
	 * Groups the selected rows into runs of consecutive indices and highlights each run; e.g.
	 * [2,3,4,8,9] gives 2..4 and 8..9. Fewer than two rows draws nothing.
	 */
	private void drawSelectionRanges(Graphics2D g2d, int[] positions)
	{
		if (positions.length <= 1) {
			return;
		}
		g2d.setStroke(new BasicStroke(1f));
		int rangeStart = positions[0];
		int rangeEnd = positions[0];
		for (int i = 0; i < positions.length - 1; i++)
		{
			if (positions[(i + 1)] != rangeEnd + 1)
			{
				drawRangeHighlight(rangeStart, rangeEnd, g2d);

				// A gap closes the current run and starts a new one at the next row; a one-row run
				// maps to x1 == x2 and is skipped by drawRangeHighlight.
				rangeEnd = positions[(i + 1)];
				rangeStart = rangeEnd;
			}
			else
			{
				rangeEnd = positions[(i + 1)];
			}
		}
		drawRangeHighlight(rangeStart, rangeEnd, g2d);
	}

	/**
	 * Maps indices across the full photos list rather than the graphed list; e.g. 101 photos,
	 * width 600 and range 10..20 give x from 60 to 120 plus offsetX.
	 */
	private void drawRangeHighlight(int rangeStart, int rangeEnd, Graphics2D g2d)
	{
		int x1 = imageWidth * rangeStart / (photos.size() - 1) + offsetX;
		int x2 = imageWidth * rangeEnd / (photos.size() - 1) + offsetX;
		if (x1 == x2) {
			return;
		}
		if (SolvaZoApp.mainWindow.isZoomedToSelection()) {
			g2d.setColor(new Color(200, 100, 100, 30));
		} else {
			g2d.setColor(new Color(150, 150, 150, 50));
		}
		g2d.fillRect(x1, offsetY, x2 - x1, imageHeight);

		if (SolvaZoApp.mainWindow.isZoomedToSelection()) {
			g2d.setColor(new Color(200, 100, 100, 70));
		} else {
			g2d.setColor(new Color(150, 150, 150, 70));
		}
		g2d.drawRect(x1, offsetY, x2 - x1, imageHeight);
	}

	/**
	 * Draws the layers in order: mean line (blue), trend line, exposure bias (green,
	 * auto-deflicker only), value series, then deflicker exposure (light red). Points are spread
	 * evenly, with x = i * imageWidth / (size - 1).
	 */
	private void drawGraphs(Graphics2D g2d, PhotoList list)
	{
		if (list.size() == 0) {
			return;
		}
		if (!showGraph) {
			return;
		}
		int filteredIndex = this.currentIndex;

		g2d.setPaintMode();

		g2d.setStroke(new BasicStroke(3f));

		int lastX = -1;
		int lastY = -1;


		g2d.setColor(MainFrame.blueColor);
		// Means are fractions of the height measured from the bottom. A photo without a mean still
		// advances lastX while lastY keeps the earlier height, so the next segment starts at the
		// skipped photo's x.
		for (int i = 0; i < list.size(); i++)
		{
			PhotoSettings photo = list.getPhoto(i);
			if (photo != null)
			{
				int x = (int)((float)imageWidth * i / (list.size() - 1));
				if (photo.getMean() != null)
				{
					int y = imageHeight - (int)(imageHeight * list.getPhoto(i).getMean().doubleValue());
					if ((lastX >= 0) && (lastY >= 0)) {
						g2d.drawLine(lastX + offsetX, lastY + offsetY, x + offsetX, y + offsetY);
					}
					lastY = y;
				}
				lastX = x;
			}
		}
		// The trend adds to each mean the running sum of mean drops between neighbors both rated 2
		// or 3. Example: means 0.5 then 0.4, both rated 2, give a sum of 0.1 and trend 0.5 for the
		// second photo.
		Double[] trendValues = new Double[list.size()];
		double exposureCompTrendSum = 0.0D;
		double minValue = 99999.0D;
		double maxValue = -99999.0D;
		boolean graphTrend = false;
		trendValues[0] = list.getPhoto(0).getMean();
		for (int i = 1; i < list.size(); i++)
		{
			PhotoSettings photo = list.getPhoto(i);
			PhotoSettings prevPhoto = list.getPhoto(i - 1);
			if ((photo.getMean() != null) && (prevPhoto.getMean() != null))
			{
				if ((i > 0) && ((photo.getRating() == 3) || (photo.getRating() == 2)) && ((prevPhoto.getRating() == 2) || (prevPhoto.getRating() == 3)))
				{
					exposureCompTrendSum += prevPhoto.getMean().doubleValue() - photo.getMean().doubleValue();
					graphTrend = true;
				}
				if (photo.getMean() == null) {
					trendValues[i] = 0.0D;
				} else {
					trendValues[i] = (exposureCompTrendSum + photo.getMean().doubleValue());
				}
				if (trendValues[i] < minValue) {
					minValue = trendValues[i];
				}
				if (trendValues[i] > maxValue) {
					maxValue = trendValues[i];
				}
			}
		}
		hasTrend = graphTrend;
		if (graphTrend)
		{
			lastX = -1;
			lastY = -1;
			g2d.setColor(new Color(50, 150, 200, 30));
			g2d.setStroke(new BasicStroke(8f));
			for (int i = 0; i < list.size(); i++)
			{
				if ((list.getPhoto(i) != null) && (list.getPhoto(i).getExposureBias() != null))
				{
					int x = (int)((float)imageWidth * i / (list.size() - 1));
					if (trendValues[i] == null)
					{
						// A photo with no trend value or no exposure bias clears hasTrend, so
						// drawValueSeries then shows rating-4 squares again.
						hasTrend = false;
					}
					else
					{
						// Normalizes the trend between its min and max, then squeezes it into the
						// middle half of the height; e.g. min 0.4, max 0.6 and value 0.5 give a
						// point at half height.
						double yValue = (trendValues[i].doubleValue() - minValue) / (maxValue - minValue);
						int y = imageHeight - (int)(imageHeight * (yValue / 2.0D + 0.25D));
						if ((lastX >= 0) && (lastY >= 0)) {
							g2d.drawLine(lastX + offsetX, lastY + offsetY, x + offsetX, y + offsetY);
						}
						lastX = x;
						lastY = y;

						// Rating 4 photos get a green square on the trend line.
						if (list.getPhoto(i).getRating() == 4)
						{
							Polygon ratingStar = new Polygon(new int[] { offsetX + x - 4, offsetX + x + 4, offsetX + x + 4, offsetX + x - 4, offsetX + x - 4 }, new int[] { offsetY + y - 4, offsetY + y - 4, offsetY + y + 4, offsetY + y + 4, offsetY + y - 4 }, 5);



							Stroke lastS = g2d.getStroke();
							Color lastC = g2d.getColor();
							g2d.setStroke(new BasicStroke(1f));
							g2d.setColor(SolvaZoApp.colorGreen);
							g2d.fillPolygon(ratingStar);
							g2d.setColor(new Color(50, 50, 50));
							g2d.drawPolygon(ratingStar);
							g2d.setStroke(lastS);
							g2d.setColor(lastC);
						}
					}
				}
				else
				{
					hasTrend = false;
				}
			}
		}
		if (SolvaZoApp.mainWindow.isAutoDeflicker())
		{
			g2d.setColor(MainFrame.greenColor);
			g2d.setStroke(new BasicStroke(3f));
			lastX = -1;
			lastY = -1;
			for (int i = 0; i < list.size(); i++)
			{
				if ((list.getPhoto(i) != null) && (list.getPhoto(i).getExposureBias() != null))
				{
					int x = (int)((float)imageWidth * i / (list.size() - 1));
					// Exposure bias is drawn as a fraction of the height from the bottom.
					int y = imageHeight - (int)(imageHeight * list.getPhoto(i).getExposureBias());
					if ((lastX >= 0) && (lastY >= 0)) {
						g2d.drawLine(lastX + offsetX, lastY + offsetY, x + offsetX, y + offsetY);
					}
					lastX = x;
					lastY = y;
				}
			}
		}

		// Under onlyMatching every parameter-model row gets its own series; otherwise only the
		// selected parameter does.
		if ((onlyMatching) && (!SolvaZoApp.mainWindow.isShowingUnchanged())) {
			for (int i = 0; i < SolvaZoApp.mainWindow.getParameterModel().getSize(); i++) {
				drawValueSeries(g2d, list, SolvaZoApp.mainWindow.getParameterModel().getRawElementAt(i));
			}
		} else {
			drawValueSeries(g2d, list, SolvaZoApp.mainWindow.getSelectedItemData());
		}
		if (SolvaZoApp.mainWindow.isAutoDeflicker())
		{
			g2d.setColor(MainFrame.lightRedColor);
			lastX = -1;
			lastY = -1;
			for (int i = 0; i < list.size(); i++)
			{
				PhotoSettings photo = list.getPhoto(i);
				Double deflickerFactorAsDouble = null;
				if (photo != null) {
					deflickerFactorAsDouble = list.getPhoto(i).getDeflickerExposure();
				}
				if (deflickerFactorAsDouble == null) {
					deflickerFactorAsDouble = new Double(0.0D);
				}
				int x = (int)((float)imageWidth * i / (list.size() - 1));
				int y = 0;
				// Maps deflicker exposure from -5..5 onto the full height when isLr5OrLater is
				// true, and from -4..4 otherwise; e.g. 1.0 on the wider range sits at 0.6 of the
				// height. A missing value counts as 0, the middle.
				if (SolvaZoApp.isLr5OrLater()) {
					y = imageHeight - (int)(imageHeight * ((deflickerFactorAsDouble.doubleValue() + 5.0D) / 10.0D));
				} else {
					y = imageHeight - (int)(imageHeight * ((deflickerFactorAsDouble.doubleValue() + 4.0D) / 8.0D));
				}
				if ((lastX >= 0) && (lastY >= 0)) {
					g2d.drawLine(offsetX + lastX, offsetY + lastY, offsetX + x, offsetY + y);
				}
				lastX = x;
				lastY = y;
			}
		}
		g2d.setStroke(new BasicStroke(1f));
	}

	/**
	 * elements is one parameter row: name at 0, plus min, max and color in the XmpFieldTable
	 * columns. Values are scaled between min and max, with those bounds labeled as integers at the
	 * left; e.g. min 0, max 100, value 25 and height 400 give y 300.
	 */
	private void drawValueSeries(Graphics2D g2d, PhotoList list, Object[] elements)
	{
		int fieldIndex = PhotoSettings.indexOfName((String)elements[0]);

		double minFilteredValue = ((Double)elements[XmpFieldTable.minColumn]).doubleValue();
		double maxFilteredValue = ((Double)elements[XmpFieldTable.maxColumn]).doubleValue();
		double diff = maxFilteredValue - minFilteredValue;

		g2d.setColor((Color)elements[XmpFieldTable.colorColumn]);
		int lastX = -1;
		int lastY = -1;

		Color oldColor = g2d.getColor();
		drawShadowedText(g2d, (int)maxFilteredValue + "", offsetX + 10, offsetY + 15, oldColor);
		drawShadowedText(g2d, (int)minFilteredValue + "", offsetX + 10, offsetY + imageHeight - 7, oldColor);

		g2d.setStroke(new BasicStroke(2.5f));

		for (int i = 0; i < list.size(); i++)
		{
			PhotoSettings pS = list.getPhoto(i);
			Double valueAsDouble = null;
			if (pS != null)
			{
				Object o = list.getPhoto(i).getValue(fieldIndex);
				if ((o instanceof Double)) {
					valueAsDouble = (Double)o;
				}
				if ((o instanceof Integer)) {
					valueAsDouble = ((Integer)o).doubleValue();
				}
			}
			int x = (int)NumberRounder.round((float)imageWidth * i / (list.size() - 1), 0);
			int y;
			// A missing value sits at the bottom with no segment drawn into it, but the next
			// segment starts from there.
			if (valueAsDouble == null) {
				y = imageHeight;
			}
			else
			{
				y = imageHeight - (int)(imageHeight * (valueAsDouble.doubleValue() - minFilteredValue) / diff);
			}
			if ((valueAsDouble != null) && (lastX >= 0) && (lastY >= 0)) {
				g2d.drawLine(offsetX + lastX, offsetY + lastY, offsetX + x, offsetY + y);
			}
			// Marker shapes by rating: 1 blue diamond, 2 and 3 orange triangles pointing right and
			// left, 4 green square, 5 purple triangle pointing down. Under onlyMatching, 2 and 3
			// appear only on Exposure fields, 1 and 5 not on Crop fields, and 4 on neither and
			// only while no trend is drawn.
			if (pS.hasRating())
			{
				Polygon ratingCircle = new Polygon(new int[] { offsetX + x, offsetX + x + 6, offsetX + x, offsetX + x - 6, offsetX + x }, new int[] { offsetY + y - 6, offsetY + y, offsetY + y + 6, offsetY + y, offsetY + y - 6 }, 5);

				Polygon ratingTriangleRight = new Polygon(new int[] { offsetX + x - 6, offsetX + x, offsetX + x - 6, offsetX + x - 6 }, new int[] { offsetY + y - 6, offsetY + y, offsetY + y + 6, offsetY + y - 6 }, 4);


				Polygon ratingTriangleLeft = new Polygon( new int[] { offsetX + x + 6, offsetX + x + 6, offsetX + x, offsetX + x + 6 }, new int[] { offsetY + y - 6, offsetY + y + 6, offsetY + y, offsetY + y - 6 }, 4);


				Polygon ratingStar = new Polygon(new int[] { offsetX + x - 4, offsetX + x + 4, offsetX + x + 4, offsetX + x - 4, offsetX + x - 4 }, new int[] { offsetY + y - 4, offsetY + y - 4, offsetY + y + 4, offsetY + y + 4, offsetY + y - 4 }, 5);

				Polygon ratingTriangle = new Polygon(new int[] { offsetX + x - 6, offsetX + x + 6, offsetX + x, offsetX + x - 6 }, new int[] { offsetY + y - 6, offsetY + y - 6, offsetY + y, offsetY + y - 6 }, 4);


				Stroke lastS = g2d.getStroke();
				Color lastC = g2d.getColor();
				g2d.setStroke(new BasicStroke(1f));
				if ((pS.getRating() == 1) && ((!((String)elements[0]).startsWith("Crop")) || (!onlyMatching)))
				{
					g2d.setColor(SolvaZoApp.colorBlue);
					g2d.fillPolygon(ratingCircle);
					g2d.setColor(new Color(50, 50, 50));
					g2d.drawPolygon(ratingCircle);
				}
				else if ((pS.getRating() == 2) && ((((String)elements[0]).startsWith("Exposure")) || (!onlyMatching)))
				{
					g2d.setColor(SolvaZoApp.colorOrange);
					g2d.fillPolygon(ratingTriangleRight);
					g2d.setColor(new Color(50, 50, 50));
					g2d.drawPolygon(ratingTriangleRight);
				}
				else if ((pS.getRating() == 3) && ((((String)elements[0]).startsWith("Exposure")) || (!onlyMatching)))
				{
					g2d.setColor(SolvaZoApp.colorOrange);
					g2d.fillPolygon(ratingTriangleLeft);
					g2d.setColor(new Color(50, 50, 50));
					g2d.drawPolygon(ratingTriangleLeft);
				}
				else if ((pS.getRating() == 4) && (!hasTrend) && (((!((String)elements[0]).startsWith("Exposure")) && (!((String)elements[0]).startsWith("Crop"))) || (!onlyMatching)))
				{
					g2d.setColor(SolvaZoApp.colorGreen);
					g2d.fillPolygon(ratingStar);
					g2d.setColor(new Color(50, 50, 50));
					g2d.drawPolygon(ratingStar);
				}
				else if ((pS.getRating() == 5) && ((!((String)elements[0]).startsWith("Crop")) || (!onlyMatching)))
				{
					g2d.setColor(SolvaZoApp.colorPurple);
					g2d.fillPolygon(ratingTriangle);
					g2d.setColor(new Color(50, 50, 50));
					g2d.drawPolygon(ratingTriangle);
				}
				g2d.setStroke(lastS);
				g2d.setColor(lastC);
			}
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Drops the reference list so the next paint shows the fallback image, and restores the 3:2
	 * fallback ratio; currentIndex is kept.
	 */
	public void reset() {
		this.refPhotos = null;
		this.lastRatioWidth = 3;
		this.lastRatioHeight = 2;
	}

	/**
	 * These setters only store the flag; it takes effect on the next paint.
	 */
	public void setShowCrop(boolean showCrop) {
		this.showCrop = showCrop;
	}

	public void setShowCurrentCrop(boolean showCurrentCrop) {
		this.showCurrentCrop = showCurrentCrop;
	}

	public static void preview()
	{
	}

	public void setShowGraph(boolean showGraph) {
		this.showGraph = showGraph;
	}

	public void setOnlyMatching(boolean onlyMatching) {
		this.onlyMatching = onlyMatching;
	}
}
