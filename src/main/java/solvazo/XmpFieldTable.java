/*
 * Defines the metadata fields shown per image as two static tables of seven-slot rows, and picks
 * one of them according to SolvaZoApp.lrProcessVersion. Each row holds, in order: a field key such
 * as "CropTop" or a path such as "GradientBasedCorrections[1]/crs:CorrectionAmount", a fully
 * qualified value class name, a two-line HTML label, a description, a Color, and a minimum and a
 * maximum stored as Double. The older table applies below 6.6 and the newer one at 6.6 and above,
 * and the newer one swaps keys such as "Exposure" for "Exposure2012". Every static accessor reads
 * the version again on each call, so one row index can point at different fields in the two
 * tables. The public column constants name slots inside a row, and isSameInteger is a separate
 * helper that compares two doubles by their truncated int parts.
 */
package solvazo;

import java.awt.Color;

/**
 *  Column definitions for table
 */
public final class XmpFieldTable {

    /**
     * Slot holding the value class as a String, not a Class object, so whatever reads it gets text
     * such as "java.lang.Double". The same key can carry different types in the two tables. For
     * example, row 1, "exif:PixelXDimension", is "java.lang.Integer" in the older table and
     * "java.lang.String" in the newer one, so a reader must take the type from the table that is
     * active. Like the other column constants, this field is public, static and not final.
     * Assigning a new value changes every later lookup that uses it, in both tables at once.
     */
    public static int typeColumn = 1;
    /**
     * Slot holding a java.awt.Color for each row, taken either from Color constants or from
     * MainFrame's static color fields. Those MainFrame fields are read while this class's static
     * initializer builds the arrays. Each table therefore keeps the Color references those fields
     * held at that moment. Assigning a new value to a MainFrame color field afterwards does not
     * change rows that were already built. Several rows share one Color object, for example every
     * row of the first gradient group in the older table uses MainFrame.blueColor.
     */
    public static int colorColumn = 4;
    /**
     * Slot holding each row's lower bound, written as a double literal and stored boxed as a
     * Double because the table element type is Object. Rows whose type is "java.lang.String"
     * mostly carry 0.0 here and 0.0 as the maximum, so for those rows the pair marks no usable
     * range. Numeric rows carry real bounds. For example, "Temperature" runs from 2000.0 to
     * 50000.0, "CropTop" from 0.0 to 1.0, and "PerspectiveRotate" from -10.0 to 10.0. In some rows
     * the literal is written -0.0d, which is a distinct double value from 0.0 but compares equal
     * to it with ==.
     */
    public static int minColumn = 5;
    /**
     * Slot holding each row's upper bound, paired with minColumn as the inclusive-looking end of
     * the same range. No code here checks that min is not greater than max. The stored data keeps
     * min at or below max in every row, for example 10.0 to 100.0 for "DefringePurpleHueHi". One
     * pair differs between the tables: "ProcessVersion" has a maximum of 0.0 in the older table
     * and 20.0 in the newer one. For that row, getMax(7) therefore gives 0.0 or 20.0 depending on
     * lrProcessVersion.
     */
    public static int maxColumn = 6;

    //older table version < 6.6
    private static Object[][] olderTable = {
        { "RawFileName", 	"java.lang.String", 			"<html>Filename<br>&nbsp;</html>", 		"Filename", Color.WHITE, 0.0d, 0.0d},
        { "exif:PixelXDimension","java.lang.Integer", 		"<html>Width<br>&nbsp;</html>",			"Image width from Exif", Color.WHITE, 0.0d, 0.0d},
        { "exif:PixelYDimension", "java.lang.Integer", 		"<html>Height<br>&nbsp;</html>", 			"Image height from Exif", Color.WHITE, 0.0d, 0.0d},
        { "xmp:CreateDate", 	"java.lang.String", 		"<html>Date/time<br>original</html>",		"Date/Time", Color.WHITE, 0.0d, 0.0d},
        { "lrt:ExternalExposureDefault", 	"java.lang.Double",             "<html>Ext.Exp.<br>Default</html>",		"Exposure default given by external tool", MainFrame.lightRedColor, -5.0d, 5.0d},
        { "Exposure", 	"java.lang.Double", 			"<html>Exposure<br>&nbsp;</html>",			"Exposure", Color.YELLOW, -4.0d, 4.0d},
        { "HasSettings", "java.lang.String", "<html>Has<br>settings</html>", "Metadata has settings applied", MainFrame.greenColor, 0.0d, 0.0d},
        { "ProcessVersion", "java.lang.Double", 		"<html>Process<br>version</html>", 		"Process version", MainFrame.blueColor , 0.0d, 0.0d},
        { "CropTop", "java.lang.Double", 			"<html>Crop<br>Top</html>", 			"Crop Top", MainFrame.cyanColor , 0.0d, 1.0d},
        { "CropLeft", "java.lang.Double", 			"<html>Crop<br>Left</html>", 			"Crop Left", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropBottom", "java.lang.Double", 			"<html>Crop<br>Bottom</html>", 			"Crop Bottom", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropRight", "java.lang.Double", 			"<html>Crop<br>Right</html>", 			"Crop Right", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropAngle", "java.lang.Double", 			"<html>Crop<br>Angle</html>", 			"Crop Angle", MainFrame.cyanColor, -45.0d, 45.0d},	
        { "ToneCurveName", "java.lang.String", 		"<html>ToneCurve<br>Name</html>",			"<html>Must be equal for all images!)</html>", MainFrame.lightRedColor, 0.0d, 0.0d},
        { "WhiteBalance", 	"java.lang.String", 		"<html>WB<br>Preset</html>", 				"<html>White balance: Preset<br>(must be \"Custom\")</html>", Color.ORANGE , 0.0d, 0.0d},
        { "Temperature", 	"java.lang.Integer",         	"<html>WB<br>Temp</html>", 			"White balance: Temperature", Color.ORANGE , 2000.0d, 50000.0d},
        { "Tint", 				"java.lang.Integer", 		"<html>WB<br>Tint</html>", 					"White balance: Tint", Color.MAGENTA, -150.0d, 150.0d},
        { "IncrementalTemperature", "java.lang.Integer", 		"<html>WB(rel)<br>Temp</html>", 		"White balance (relative): Temperature", Color.ORANGE , -100.0d, 100.0d},	
        { "IncrementalTint", 		"java.lang.Integer", 		"<html>WB(rel)<br>Tint</html>", 			"White balance (relative): Tint", Color.ORANGE , -100.0d, 100.0d},
        { "HighlightRecovery", "java.lang.Integer", 		"<html>Recovery<br>&nbsp;</html>", 		"Highlight recovery", MainFrame.blueColor, 0.0d, 100.0d},
        { "FillLight", "java.lang.Integer", 			"<html>Fill-<br>light</html>", 			"Fill light", MainFrame.blueColor, 0.0d, 100.0d},
        { "Shadows", "java.lang.Integer", 				"<html>Black-<br>tones</html>", 			"Blacks", MainFrame.blueColor, 0.0d, 100.0d},
        { "Brightness", "java.lang.Integer", 			"<html>Brightness<br>&nbsp;</html>", 		"Brightness", Color.WHITE, -150.0d, 150.0d},
        { "Contrast", "java.lang.Integer", 				"<html>Contrast<br>&nbsp;</html>", 		"Contrast", Color.WHITE, -50.0d, 100.0d},
        { "Clarity", "java.lang.Integer", 				"<html>Clarity<br>&nbsp;</html>", 			"Clarity", Color.LIGHT_GRAY, -100.0d, 100.0d},
        { "Vibrance", "java.lang.Integer", 				"<html>Vibrance<br>&nbsp;</html>", 		"Vibrance", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "Saturation", "java.lang.Integer", 			"<html>Saturation<br>&nbsp;</html>", 		"Saturation", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "ParametricShadows", "java.lang.Integer", "<html>TC<br>Shadows</html>", 					"Tone Curve - Shadows", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricShadowSplit", 	"java.lang.Integer", "<html>TC<br>Sh. Spl.</html>", 			"Tone Curve - Shadow Split", Color.ORANGE, 10.0d, 70.0d },
        { "ParametricDarks", 				"java.lang.Integer", "<html>TC<br>Darks</html>", 					"Tone Curve - Darks", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricMidtoneSplit", "java.lang.Integer", "<html>TC<br>Mid. Spl.</html>", 	"Tone Curve - Midtone Split", Color.ORANGE, 20.0d, 80.0d },
        { "ParametricLights", 			"java.lang.Integer", "<html>TC<br>Lights</html>", 					"Tone Curve - Lights", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricHighlightSplit", "java.lang.Integer", "<html>TC<br>Highl. Spl</html>", "Tone Curve - Highlight Split", Color.ORANGE, 30.0d, 90.0d },
        { "ParametricHighlights", 	"java.lang.Integer", "<html>TC<br>Highl.</html>", 					"Tone Curve - Highlights", Color.ORANGE, -100.0d, 100.0d},
        { "HueAdjustmentRed", 			"java.lang.Integer", "<html>Hue<br>Red</html>", 							"Selective Color: Red - Hue", Color.RED, -100.0d, 100.0d},
        { "SaturationAdjustmentRed", "java.lang.Integer", "<html>Sat<br>Red</html>", 					"Selective Color: Red - Saturation", Color.RED, -100.0d, 100.0d},
        { "LuminanceAdjustmentRed", "java.lang.Integer", "<html>Lum<br>Red</html>", 					"Selective Color: Red - Luminance", Color.RED, -100.0d, 100.0d},
        { "HueAdjustmentOrange", 	"java.lang.Integer", "<html>Hue<br>Orange</html>", 				"Selective Color: Orange - Hue", Color.ORANGE, -100.0d, 100.0d},
        { "SaturationAdjustmentOrange", "java.lang.Integer", "<html>Sat<br>Orange</html>", 			"Selective Color: Orange - Saturation", Color.ORANGE, -100.0d, 100.0d},
        { "LuminanceAdjustmentOrange", 	"java.lang.Integer", "<html>Lum<br>Orange</html>", 			"Selective Color: Orange - Luminance", Color.ORANGE, -100.0d, 100.0d},
        { "HueAdjustmentYellow", 				"java.lang.Integer", "<html>Hue<br>Yellow</html>", 				"Selective Color: Yellow - Hue", Color.YELLOW, -100.0d, 100.0d},
        { "SaturationAdjustmentYellow", 	"java.lang.Integer", "<html>Sat<br>Yellow</html>", 				"Selective Color: Yellow - Saturation", Color.YELLOW, -100.0d, 100.0d},
        { "LuminanceAdjustmentYellow", 		"java.lang.Integer", "<html>Lum<br>Yellow</html>",	 			"Selective Color: Yellow - Luminance", Color.YELLOW, -100.0d, 100.0d},
        { "HueAdjustmentGreen", 			"java.lang.Integer", "<html>Hue<br>Green</html>", 				"Selective Color: Green - Hue", Color.GREEN, -100.0d, 100.0d},
        { "SaturationAdjustmentGreen", "java.lang.Integer", "<html>Sat<br>Green</html>", 			"Selective Color: Green - Saturation", Color.GREEN, -100.0d, 100.0d},
        { "LuminanceAdjustmentGreen", 	"java.lang.Integer", "<html>Lum<br>Green</html>", 			"Selective Color: Green - Luminance", Color.GREEN, -100.0d, 100.0d},
        { "HueAdjustmentAqua", 					"java.lang.Integer", "<html>Hue<br>Aqua</html>", 					"Selective Color: Aqua - Hue", Color.CYAN, -100.0d, 100.0d},
        { "SaturationAdjustmentAqua", 	"java.lang.Integer", "<html>Sat<br>Aqua</html>", 					"Selective Color: Aqua - Saturation", Color.CYAN, -100.0d, 100.0d},
        { "LuminanceAdjustmentAqua", 		"java.lang.Integer", "<html>Lum<br>Aqua</html>", 					"Selective Color: Aqua - Luminance", Color.CYAN, -100.0d, 100.0d},
        { "HueAdjustmentBlue", 					"java.lang.Integer", "<html>Hue<br>Blue</html>", 					"Selective Color: Blue - Hue", MainFrame.blueColor, -100.0d, 100.0d},
        { "SaturationAdjustmentBlue", 	"java.lang.Integer", "<html>Sat<br>Blue</html>", 					"Selective Color: Blue - Saturation", MainFrame.blueColor, -100.0d, 100.0d},
        { "LuminanceAdjustmentBlue", 		"java.lang.Integer", "<html>Lum<br>Blue</html>",						 "Selective Color: Blue - Luminance", MainFrame.blueColor, -100.0d, 100.0d},
        { "HueAdjustmentPurple", 				"java.lang.Integer", "<html>Hue<br>Purple</html>", 				"Selective Color: Purple - Hue", Color.PINK, -100.0d, 100.0d},
        { "SaturationAdjustmentPurple", 	"java.lang.Integer", "<html>Sat<br>Purple</html>", 				"Selective Color: Purple - Saturation", Color.PINK, -100.0d, 100.0d},
        { "LuminanceAdjustmentPurple", 		"java.lang.Integer", "<html>Lum<br>Purple</html>", 				"Selective Color: Purple - Luminance", Color.PINK, -100.0d, 100.0d},
        { "HueAdjustmentMagenta", 				"java.lang.Integer", "<html>Hue<br>Magenta</html>", 			"Selective Color: Magenta - Hue", Color.MAGENTA, -100.0d, 100.0d},
        { "SaturationAdjustmentMagenta", 	"java.lang.Integer", "<html>Sat<br>Magenta</html>", 			"Selective Color: Magenta - Saturation", Color.MAGENTA, -100.0d, 100.0d},
        { "LuminanceAdjustmentMagenta", 	"java.lang.Integer", "<html>Lum<br>Magenta</html>", 			"Selective Color: Magenta - Luminance", Color.MAGENTA, -100.0d, 100.0d},
        { "SplitToningHighlightHue", 			"java.lang.Integer", "<html>Split<br>Hi.Hue</html>", 			"Split toning: highlight hue", Color.PINK, 0.0d, 360.0d},
        { "SplitToningHighlightSaturation", "java.lang.Integer", "<html>Split<br>Hi.Sat</html>", 	"Split toning: highlight saturation", Color.PINK, 0.0d, 100.0d},
        { "SplitToningBalance", 						"java.lang.Integer", "<html>Split<br>Bal</html>", 					"Split toning: balance", Color.PINK, -100.0d, 100.0d},
        { "SplitToningShadowHue", 					"java.lang.Integer", "<html>Split<br>Sh.Hue</html>", 				"Split toning: shadow hue", Color.PINK, 0.0d, 360.0d},
        { "SplitToningShadowSaturation", 		"java.lang.Integer", "<html>Split<br>Sh.Sat</html>", 		"Split toning: shadow saturation", Color.PINK, 0.0d, 100.0d},
        { "Sharpness", 											"java.lang.Integer", "<html>Sharp-<br>ness</html>", 				"Sharpness", Color.LIGHT_GRAY, 0.0d, 150.0d},
        { "SharpenRadius", 									"java.lang.Double", "<html>Sharp-<br>Radius</html>", 				"Sharpen Radius", Color.LIGHT_GRAY, 0.5d, 3.0d},
        { "SharpenDetail", 									"java.lang.Integer", "<html>Sharp-<br>Detail</html>", 				"Sharpen Detail", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "SharpenEdgeMasking", 							"java.lang.Integer", "<html>Sharp-<br>Edge</html>", 			"Sharpen Edge Masking", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "LuminanceSmoothing", 							"java.lang.Integer", "<html>N.R.<br>Luminance</html>", 				"Noise Reduction - Luminance", Color.PINK, 0.0d, 100.0d},
        { "LuminanceNoiseReductionDetail", 			"java.lang.Integer", "<html>N.R.<br>Lum.Det</html>", 						"Noise Reduction - Luminance - Detail", Color.PINK, 0.0d, 100.0d},
        { "LuminanceNoiseReductionContrast", 		"java.lang.Integer", "<html>N.R.<br>Contrast</html>", 					"Noise Reduction - Luminance - Contrast", Color.PINK, 0.0d, 100.0d},
        { "ColorNoiseReduction", 								"java.lang.Integer", "<html>N.R.<br>Color</html>", 					"Noise Reduction - Color", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "ColorNoiseReductionDetail", 					"java.lang.Integer", "<html>N.R.<br>Col.Det</html>", 						"Noise Reduction - Color - Detail", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "LensProfileEnable", 					"java.lang.String", "<html>Lens P<br>Enable</html>", "Lens profile enable",  MainFrame.blueColor, 0.0d, 1.0d},
        { "LensProfileDigest", 						"java.lang.String", "<html>Lens P<br>Digest</html>", 			    "Lens profile digest", MainFrame.blueColor, 0.0d, 0.0d},
        { "LensProfileFilename", 						"java.lang.String", "<html>Lens P<br>Filename</html>", 					"Lens profile filename", MainFrame.blueColor, 0.0d, 0.0d },
        { "LensProfileName", 								"java.lang.String", "<html>Lens P<br>Name</html>", 			    "Lens profile name", MainFrame.blueColor, 0.0d, 0.0d },
        { "LensProfileSetup", 							"java.lang.String", "<html>Lens P<br>Setup</html>", 			    "Lens profile setup", MainFrame.blueColor, 0.0d, 0.0d },	
        { "LensProfileDistortionScale", 		"java.lang.Integer", "<html>Lens P<br>Dist Sc.</html>",			    "Lens distortion scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensProfileVignettingScale", 		"java.lang.Integer", "<html>Lens P<br>Vign.Scale</html>",			    "Lens profile vignetting scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensProfileChromaticAberrationScale", "java.lang.Integer", "<html>Lens P<br>Cr.Ab.</html>",			    "Lens chromatic aberration scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensManualDistortionAmount",	    "java.lang.Integer", "<html>Lens<br>Distort</html>",					"Perspective/lens correction: distortion amount", Color.GREEN, -100.0d, 100.0d },
        { "PerspectiveVertical", 			"java.lang.Integer", "<html>Lens<br>Vertical</html>",					"Perspective/lens correction: vertical", Color.GREEN, -100.0d, 100.0d},
        { "PerspectiveHorizontal", 			"java.lang.Integer", "<html>Lens<br>Horizontal</html>",					"Perspective/lens correction: horizontal", Color.GREEN, -100.0d, 100.0d },
        { "PerspectiveRotate", 				"java.lang.Double", "<html>Lens<br>Rotation</html>",				"Perspective/lens correction: rotation", Color.GREEN, - 10.0d, 10.0d},
        { "PerspectiveScale", 				"java.lang.Integer", "<html>Lens<br>Scale</html>",				"Perspective/lens correction: scale", Color.GREEN, 50.0d, 150.0d},
        { "VignetteAmount", 				"java.lang.Integer", "<html>Vignette<br>Amount</html>",				"Perspective/lens correction: vignette amount", Color.GREEN, -100.0d, 100.0d},
        { "VignetteMidpoint", 				"java.lang.Integer", "<html>Vignette<br>Midpoint</html>",				"Perspective/lens correction: vignette midpoint", Color.GREEN, 0.0d, 100.0d},
        { "PostCropVignetteStyle", "java.lang.Integer", 			"<html>Post<br>Vign.Style</html>", "Post crop vignette: style", Color.LIGHT_GRAY, 0.0d, 3.0d },
        { "PostCropVignetteAmount", "java.lang.Integer", 			"<html>Post<br>Vignette</html>", "Post crop vignette: amount", Color.LIGHT_GRAY, -100.0d, 100.0d },
        { "PostCropVignetteMidpoint", "java.lang.Integer", 			"<html>Post<br>Vign.Mid</html>", "Post crop vignette: midpoint", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "PostCropVignetteRoundness", "java.lang.Integer", 		    "<html>Post<br>Vign.Roundness</html>", "Post crop vignette: roundness", Color.LIGHT_GRAY, -100.0d, 100.0d },
        { "PostCropVignetteFeather", "java.lang.Integer", 			"<html>Post<br>Vign.Feather</html>", "Post crop vignette: feather", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "PostCropVignetteHighlightContrast", "java.lang.Integer", "<html>Post<br>Vign.Highlight</html>", "Post crop vignette: highlight contrast", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "CameraProfile", "java.lang.String", 					"<html>Camera<br>Profile</html>", "Camera Profile", MainFrame.lightRedColor, -0.0d, 0.0d},
        { "ShadowTint", "java.lang.Integer", 					"<html>Shad.<br>Tint</html>", "Camera Profile - Shadow Tint", Color.ORANGE, -100.0d, 100.0d},
        { "RedHue", "java.lang.Integer", 						"<html>Red<br>Hue</html>", "Camera Profile - Red Hue", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "RedSaturation", "java.lang.Integer", 				"<html>Red<br>Sat.</html>", "Camera Profile - Red Saturation", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "GreenHue", "java.lang.Integer", 						"<html>Green<br>Hue</html>", "Camera Profile - Green Hue", MainFrame.greenColor, -100.0d, 100.0d},
        { "GreenSaturation", "java.lang.Integer", 				"<html>Green<br>Sat.</html>", "Camera Profile - Green Saturation", MainFrame.greenColor, -100.0d, 100.0d},
        { "BlueHue", "java.lang.Integer", 						"<html>Blue<br>Hue</html>", "Camera Profile - Blue Hue", MainFrame.blueColor, -100.0d, 100.0d},
        { "BlueSaturation", "java.lang.Integer", 				"<html>Blue<br>Sat.</html>", "Camera Profile - Blue Saturation", MainFrame.blueColor, -100.0d, 100.0d},
        { "ConvertToGrayscale", 		"java.lang.String", 					"<html>B&W<br>Mix</html>", "B&W Mode", Color.LIGHT_GRAY, 0.0d, 0.0d },
        { "GrayMixerAqua", 			"java.lang.Integer", 				"<html>B&W<br>Aqua</html>", "B&W Aqua",  MainFrame.cyanColor, -100.0d, 100.0d },
        { "GrayMixerBlue", 			"java.lang.Integer", 			"<html>B&W<br>Blue</html>", "B&W Blue", MainFrame.blueColor, -100.0d, 100.0d},
        { "GrayMixerGreen", 			"java.lang.Integer",				"<html>B&W<br>Green</html>", "B&W Green", MainFrame.greenColor, -100.0d, 100.0d},
        { "GrayMixerMagenta", 		"java.lang.Integer", 			"<html>B&W<br>Magenta</html>", "B&W Magenta", Color.MAGENTA, -100.0d, 100.0d},
        { "GrayMixerOrange", 			"java.lang.Integer", 				"<html>B&W<br>Orange</html>", "B&W Orange", Color.ORANGE, -100.0d, 100.0d},
        { "GrayMixerPurple", 			"java.lang.Integer", 				"<html>B&W<br>Purple</html>", "B&W Purple", Color.PINK, -100.0d, 100.0d },	
        { "GrayMixerRed", 				"java.lang.Integer", 				"<html>B&W<br>Red</html>", "B&W Red", Color.RED, -100.0d, 100.0d },
        { "GrayMixerYellow", 			"java.lang.Integer", 			"<html>B&W<br>Yellow</html>", "B&W Yellow", Color.YELLOW, -100.0d, 100.0d },

        { "GradientBasedCorrections[1]/crs:CorrectionAmount", "java.lang.Double", 	"<html>1st Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.blueColor, 0.0d, 1.0d },

        { "GradientBasedCorrections[1]/crs:LocalExposure", "java.lang.Double", 	"<html>1st Grad<br>Loc.Exp.</html>", "Gradient Local Exposure", MainFrame.blueColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[1]/crs:LocalBrightness", "java.lang.Double", 	"<html>1st Grad<br>Loc.Bright.</html>", "Gradient Local Brightness", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:LocalContrast", "java.lang.Double", 	"<html>1st Grad<br>Loc.Contr.</html>", "Gradient Local Contrast", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:LocalSaturation", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.blueColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[1]/crs:LocalClarity", "java.lang.Double", 	"<html>1st Grad<br>Loc.Clar.</html>", "Gradient Local Clarity", MainFrame.blueColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[1]/crs:LocalSharpness", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.blueColor, -1.0d, 1.0d },

        { "GradientBasedCorrections[1]/crs:LocalToningHue", "java.lang.Double", 	"<html>1st Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.blueColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[1]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.blueColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>1st Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>1st Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>1st Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.blueColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>1st Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>1st Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.blueColor, -1.0d, 1.0d },
        
        { "GradientBasedCorrections[2]/crs:CorrectionAmount", "java.lang.Double", 	"<html>2nd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.greenColor, 0.0d, 1.0d },

        { "GradientBasedCorrections[2]/crs:LocalExposure", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[2]/crs:LocalBrightness", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Bright.</html>", "Gradient Local Brightness", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalContrast", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:LocalSaturation", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[2]/crs:LocalClarity", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[2]/crs:LocalSharpness", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.greenColor, -1.0d, 1.0d },

        { "GradientBasedCorrections[2]/crs:LocalToningHue", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.greenColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[2]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.greenColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>2nd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>2nd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>2nd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.blueColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>2nd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>2nd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.blueColor, -1.0d, 1.0d },


        { "GradientBasedCorrections[3]/crs:CorrectionAmount", "java.lang.Double", 	"<html>3rd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.greenColor, 0.0d, 1.0d },

        { "GradientBasedCorrections[3]/crs:LocalExposure", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[3]/crs:LocalBrightness", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Bright.</html>", "Gradient Local Brightness", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalContrast", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:LocalSaturation", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[3]/crs:LocalClarity", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[3]/crs:LocalSharpness", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.greenColor, -1.0d, 1.0d },

        { "GradientBasedCorrections[3]/crs:LocalToningHue", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.greenColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[3]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.greenColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>3rd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>3rd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>3rd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.blueColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>3rd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>3rd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.blueColor, -1.0d, 1.0d },

        { "AutoLateralCA", 	"java.lang.Integer",	"<html>Auto<br>Lat. CA</html>", "Chromatic Abberations - Auto", MainFrame.cyanColor, 0.0d, 1.0d },	
        { "DefringePurpleAmount", 			"java.lang.Integer", 				"<html>Defringe<br>Purple</html>", "Defringe - Purple Amount", Color.MAGENTA, 0.0d, 20.0d},	
        { "DefringePurpleHueLo", 			"java.lang.Integer", 				"<html>Defringe<br>Purple Lo</html>", "Defringe - Purple Hue Lo", Color.MAGENTA, 0.0d, 90.0d},	
        { "DefringePurpleHueHi", 			"java.lang.Integer", 				"<html>Defringe<br>Purple Hi</html>", "Defringe - Purple Hue Hi", Color.MAGENTA, 10.0d, 100.0d},	
        { "DefringeGreenAmount", 			"java.lang.Integer", 				"<html>Defringe<br>Green</html>", "Defringe - Green Amount", MainFrame.greenColor, 0.0d, 20.0d},	
        { "DefringeGreenHueLo", 			"java.lang.Integer", 				"<html>Defringe<br>Green Lo</html>", "Defringe - Green Hue Lo", MainFrame.greenColor, 0.0d, 90.0d},	
        { "DefringeGreenHueHi", 			"java.lang.Integer", 				"<html>Defringe<br>Green Hi</html>", "Defringe - Green Hue Hi", MainFrame.greenColor, 10.0d, 100.0d},	
        { "tiff:Orientation", "java.lang.Integer", 		"<html>Image<br>Orientation</html>", "Image Orientation", MainFrame.blueColor, 0.0d, 9.0d},
    };
    
//newer table version >= 6.6    
    private static Object[][] newerTable = {
        { "RawFileName", 	"java.lang.String", 			"<html>Filename<br>&nbsp;</html>", 		"Filename", Color.WHITE, 0.0d, 0.0d},
        { "exif:PixelXDimension","java.lang.String", 		"<html>Width<br>&nbsp;</html>",			"Image width from Exif", Color.WHITE, 0.0d, 0.0d},
        { "exif:PixelYDimension", "java.lang.String", 		"<html>Height<br>&nbsp;</html>", 			"Image height from Exif", Color.WHITE, 0.0d, 0.0d},
        { "xmp:CreateDate", 	"java.lang.String", 		"<html>Date/time<br>original</html>",		"Date/Time", Color.WHITE, 0.0d, 0.0d},
        { "lrt:ExternalExposureDefault", 	"java.lang.Double",             "<html>Ext.Exp.<br>Default</html>",		"Exposure default given by external tool", MainFrame.lightRedColor, -5.0d, 5.0d},
        { "Exposure2012", 	"java.lang.Double", 			"<html>Exposure<br>2012</html>",			"Exposure 2012", Color.YELLOW, -5.0d, 5.0d},
        { "HasSettings",        "java.lang.String", "<html>Has<br>settings</html>", "Metadata has settings applied", MainFrame.greenColor, 0.0d, 0.0d},
        { "ProcessVersion", "java.lang.Double", 		"<html>Process<br>version</html>", 		"Process version", MainFrame.blueColor , 0.0d, 20.0d},
        { "CropTop", "java.lang.Double", 			"<html>Crop<br>Top</html>", 			"Crop Top", MainFrame.cyanColor , 0.0d, 1.0d},
        { "CropLeft", "java.lang.Double", 			"<html>Crop<br>Left</html>", 			"Crop Left", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropBottom", "java.lang.Double", 			"<html>Crop<br>Bottom</html>", 			"Crop Bottom", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropRight", "java.lang.Double", 			"<html>Crop<br>Right</html>", 			"Crop Right", MainFrame.cyanColor, 0.0d, 1.0d},
        { "CropAngle", "java.lang.Double", 			"<html>Crop<br>Angle</html>", 			"Crop Angle", MainFrame.cyanColor, -45.0d, 45.0d},	
        { "ToneCurveName", "java.lang.String", 		"<html>ToneCurve<br>Name</html>",			"<html>Must be equal for all images!)</html>", MainFrame.lightRedColor, 0.0d, 0.0d},
        { "WhiteBalance", 	"java.lang.String", 		"<html>WB<br>Preset</html>", 				"<html>White balance: Preset<br>(must be \"Custom\")</html>", Color.ORANGE , 0.0d, 0.0d},
        { "Temperature", 	"java.lang.Integer",         	"<html>WB<br>Temp</html>", 			"White balance: Temperature", Color.ORANGE , 2000.0d, 50000.0d},
        { "Tint", 				"java.lang.Integer", 		"<html>WB<br>Tint</html>", 					"White balance: Tint", Color.MAGENTA, -150.0d, 150.0d},
        { "IncrementalTemperature", "java.lang.Integer", 		"<html>WB(rel)<br>Temp</html>", 		"White balance (relative): Temperature", Color.ORANGE , -100.0d, 100.0d},	
        { "IncrementalTint", 		"java.lang.Integer", 		"<html>WB(rel)<br>Tint</html>", 			"White balance (relative): Tint", Color.ORANGE , -100.0d, 100.0d},
        { "Contrast2012", 	"java.lang.Integer", 		"<html>Contrast<br>2012</html>", 			"Contrast 2012", Color.WHITE, -100.0d, 100.0d},	
        { "Highlights2012", "java.lang.Integer", "<html>Highlights<br>2012</html>", 	"Highlights 2012", MainFrame.blueColor, -100.0d, 100.0d},	
        { "Shadows2012", 	"java.lang.Integer", 		"<html>Shadows<br>2012</html>", 		"Shadows 2012", MainFrame.blueColor, -100.0d, 100.0d},	
        { "Whites2012", 	"java.lang.Integer", 		"<html>Whites<br>2012</html>", 			"Whites 2012", Color.WHITE, -100.0d, 100.0d},	
        { "Blacks2012", 	"java.lang.Integer", 		"<html>Blacks<br>2012</html>", 			"Blacks 2012", Color.LIGHT_GRAY, -100.0d, 100.0d},
        { "Clarity2012", 	"java.lang.Integer", 		"<html>Clarity<br>2012</html>", 			"Clarity 2012", Color.LIGHT_GRAY, -100.0d, 100.0d},
        { "Vibrance", 	"java.lang.Integer", 			"<html>Vibrance<br>&nbsp;</html>", 		"Vibrance", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "Saturation", 	"java.lang.Integer", 		"<html>Saturation<br>&nbsp;</html>", 		"Saturation", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "ParametricShadows", "java.lang.Integer", "<html>TC<br>Shadows</html>", 					"Tone Curve - Shadows", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricShadowSplit", 	"java.lang.Integer", "<html>TC<br>Sh. Spl.</html>", 			"Tone Curve - Shadow Split", Color.ORANGE, 10.0d, 70.0d},
        { "ParametricDarks", 				"java.lang.Integer", "<html>TC<br>Darks</html>", 					"Tone Curve - Darks", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricMidtoneSplit", "java.lang.Integer", "<html>TC<br>Mid. Spl.</html>", 	"Tone Curve - Midtone Split", Color.ORANGE, 20.0d, 80.0d },
        { "ParametricLights", 			"java.lang.Integer", "<html>TC<br>Lights</html>", 					"Tone Curve - Lights", Color.ORANGE, -100.0d, 100.0d},
        { "ParametricHighlightSplit", "java.lang.Integer", "<html>TC<br>Highl. Spl</html>", "Tone Curve - Highlight Split", Color.ORANGE, 30.0d, 90.0d },	
        { "ParametricHighlights", 	"java.lang.Integer", "<html>TC<br>Highl.</html>", 					"Tone Curve - Highlights", Color.ORANGE, -100.0d, 100.0d},
        { "HueAdjustmentRed", 			"java.lang.Integer", "<html>Hue<br>Red</html>", 							"Selective Color: Red - Hue", Color.RED, -100.0d, 100.0d},
        { "SaturationAdjustmentRed", "java.lang.Integer", "<html>Sat<br>Red</html>", 					"Selective Color: Red - Saturation", Color.RED, -100.0d, 100.0d},
        { "LuminanceAdjustmentRed", "java.lang.Integer", "<html>Lum<br>Red</html>", 					"Selective Color: Red - Luminance", Color.RED, -100.0d, 100.0d},
        { "HueAdjustmentOrange", 	"java.lang.Integer", "<html>Hue<br>Orange</html>", 				"Selective Color: Orange - Hue", Color.ORANGE, -100.0d, 100.0d},
        { "SaturationAdjustmentOrange", "java.lang.Integer", "<html>Sat<br>Orange</html>", 			"Selective Color: Orange - Saturation", Color.ORANGE, -100.0d, 100.0d},
        { "LuminanceAdjustmentOrange", 	"java.lang.Integer", "<html>Lum<br>Orange</html>", 			"Selective Color: Orange - Luminance", Color.ORANGE, -100.0d, 100.0d},
        { "HueAdjustmentYellow", 				"java.lang.Integer", "<html>Hue<br>Yellow</html>", 				"Selective Color: Yellow - Hue", Color.YELLOW, -100.0d, 100.0d},
        { "SaturationAdjustmentYellow", 	"java.lang.Integer", "<html>Sat<br>Yellow</html>", 				"Selective Color: Yellow - Saturation", Color.YELLOW, -100.0d, 100.0d},
        { "LuminanceAdjustmentYellow", 		"java.lang.Integer", "<html>Lum<br>Yellow</html>", 				"Selective Color: Yellow - Luminance", Color.YELLOW, -100.0d, 100.0d},
        { "HueAdjustmentGreen", 			"java.lang.Integer", "<html>Hue<br>Green</html>", 				"Selective Color: Green - Hue", Color.GREEN, -100.0d, 100.0d},
        { "SaturationAdjustmentGreen", "java.lang.Integer", "<html>Sat<br>Green</html>", 			"Selective Color: Green - Saturation", Color.GREEN, -100.0d, 100.0d},
        { "LuminanceAdjustmentGreen", 	"java.lang.Integer", "<html>Lum<br>Green</html>", 			"Selective Color: Green - Luminance", Color.GREEN, -100.0d, 100.0d},
        { "HueAdjustmentAqua", 					"java.lang.Integer", "<html>Hue<br>Aqua</html>", 					"Selective Color: Aqua - Hue", Color.CYAN, -100.0d, 100.0d},
        { "SaturationAdjustmentAqua", 	"java.lang.Integer", "<html>Sat<br>Aqua</html>", 					"Selective Color: Aqua - Saturation", Color.CYAN, -100.0d, 100.0d},
        { "LuminanceAdjustmentAqua", 		"java.lang.Integer", "<html>Lum<br>Aqua</html>", 					"Selective Color: Aqua - Luminance", Color.CYAN, -100.0d, 100.0d},
        { "HueAdjustmentBlue", 					"java.lang.Integer", "<html>Hue<br>Blue</html>", 					"Selective Color: Blue - Hue", MainFrame.blueColor, -100.0d, 100.0d},
        { "SaturationAdjustmentBlue", 	"java.lang.Integer", "<html>Sat<br>Blue</html>", 					"Selective Color: Blue - Saturation", MainFrame.blueColor, -100.0d, 100.0d},
        { "LuminanceAdjustmentBlue", 		"java.lang.Integer", "<html>Lum<br>Blue</html>",						 "Selective Color: Blue - Luminance", MainFrame.blueColor, -100.0d, 100.0d},
        { "HueAdjustmentPurple", 				"java.lang.Integer", "<html>Hue<br>Purple</html>", 				"Selective Color: Purple - Hue", Color.PINK, -100.0d, 100.0d},
        { "SaturationAdjustmentPurple", 	"java.lang.Integer", "<html>Sat<br>Purple</html>", 				"Selective Color: Purple - Saturation", Color.PINK, -100.0d, 100.0d},
        { "LuminanceAdjustmentPurple", 		"java.lang.Integer", "<html>Lum<br>Purple</html>", 				"Selective Color: Purple - Luminance", Color.PINK, -100.0d, 100.0d},
        { "HueAdjustmentMagenta", 				"java.lang.Integer", "<html>Hue<br>Magenta</html>", 			"Selective Color: Magenta - Hue", Color.MAGENTA, -100.0d, 100.0d},
        { "SaturationAdjustmentMagenta", 	"java.lang.Integer", "<html>Sat<br>Magenta</html>", 			"Selective Color: Magenta - Saturation", Color.MAGENTA, -100.0d, 100.0d},
        { "LuminanceAdjustmentMagenta", 	"java.lang.Integer", "<html>Lum<br>Magenta</html>", 			"Selective Color: Magenta - Luminance", Color.MAGENTA, -100.0d, 100.0d},
        { "SplitToningHighlightHue", 			"java.lang.Integer", "<html>Split<br>Hi.Hue</html>", 			"Split toning: highlight hue", Color.PINK, 0.0d, 360.0d},
        { "SplitToningHighlightSaturation", "java.lang.Integer", "<html>Split<br>Hi.Sat</html>", 	"Split toning: highlight saturation", Color.PINK, 0.0d, 100.0d},
        { "SplitToningBalance", 						"java.lang.Integer", "<html>Split<br>Bal</html>", 					"Split toning: balance", Color.PINK, -100.0d, 100.0d},
        { "SplitToningShadowHue", 					"java.lang.Integer", "<html>Split<br>Sh.Hue</html>", 				"Split toning: shadow hue", Color.PINK, 0.0d, 360.0d},
        { "SplitToningShadowSaturation", 		"java.lang.Integer", "<html>Split<br>Sh.Sat</html>", 		"Split toning: shadow saturation", Color.PINK, 0.0d, 100.0d},
        { "Sharpness", 											"java.lang.Integer", "<html>Sharp-<br>ness</html>", 				"Sharpness", Color.LIGHT_GRAY, 0.0d, 150.0d},
        { "SharpenRadius", 									"java.lang.Double", "<html>Sharp-<br>Radius</html>", 				"Sharpen Radius", Color.LIGHT_GRAY, 0.5d, 3.0d},
        { "SharpenDetail", 									"java.lang.Integer", "<html>Sharp-<br>Detail</html>", 				"Sharpen Detail", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "SharpenEdgeMasking", 							"java.lang.Integer", "<html>Sharp-<br>Edge</html>", 			"Sharpen Edge Masking", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "LuminanceSmoothing", 							"java.lang.Integer", "<html>N.R.<br>Luminance</html>", 				"Noise Reduction - Luminance", Color.PINK, 0.0d, 100.0d},
        { "LuminanceNoiseReductionDetail", 			"java.lang.Integer", "<html>N.R.<br>Lum.Det</html>", 						"Noise Reduction - Luminance - Detail", Color.PINK, 0.0d, 100.0d},
        { "LuminanceNoiseReductionContrast", 		"java.lang.Integer", "<html>N.R.<br>Contrast</html>", 					"Noise Reduction - Luminance - Contrast", Color.PINK, 0.0d, 100.0d},
        { "ColorNoiseReduction", 								"java.lang.Integer", "<html>N.R.<br>Color</html>", 					"Noise Reduction - Color", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "ColorNoiseReductionDetail", 					"java.lang.Integer", "<html>N.R.<br>Col.Det</html>", 						"Noise Reduction - Color - Detail", Color.LIGHT_GRAY, 0.0d, 100.0d},
        { "LensProfileEnable", 	                                "java.lang.String", "<html>Lens P<br>Enable</html>",                            "Lens profile enable",  MainFrame.blueColor, 0.0d, 1.0d},
        { "LensProfileDigest", 		                        "java.lang.String", "<html>Lens P<br>Digest</html>", 			    "Lens profile digest", MainFrame.blueColor, 0.0d, 0.0d},
        { "LensProfileFilename", 		                        "java.lang.String", "<html>Lens P<br>Filename</html>", 				    "Lens profile filename", MainFrame.blueColor, 0.0d, 0.0d },
        { "LensProfileName", 		                            "java.lang.String", "<html>Lens P<br>Name</html>", 			    "Lens profile name", MainFrame.blueColor, 0.0d, 0.0d },
        { "LensProfileSetup", 			                        "java.lang.String", "<html>Lens P<br>Setup</html>", 			    "Lens profile setup", MainFrame.blueColor, 0.0d, 0.0d },	
        { "LensProfileDistortionScale" , "java.lang.Integer", "<html>Lens P<br>Dist Sc.</html>",		    "Lens distortion scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensProfileVignettingScale" , "java.lang.Integer", "<html>Lens P<br>Vign.Scale</html>",			    "Lens profile vignetting scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensProfileChromaticAberrationScale" , "java.lang.Integer", "<html>Lens P<br>Cr.Ab.</html>",		    "Lens chromatic aberration scale", MainFrame.blueColor, 0.0d, 200.0d },
        { "LensManualDistortionAmount",	            "java.lang.Integer", "<html>Lens<br>Distort</html>",						"Perspective/lens correction: distortion amount", Color.GREEN, -100.0d, 100.0d },
        { "PerspectiveVertical", 					"java.lang.Integer", "<html>Lens<br>Vertical</html>",						"Perspective/lens correction: vertical", Color.GREEN, -100.0d, 100.0d},
        { "PerspectiveHorizontal", 					"java.lang.Integer", "<html>Lens<br>Horizontal</html>",						"Perspective/lens correction: horizontal", Color.GREEN, -100.0d, 100.0d },
        { "PerspectiveRotate", 						"java.lang.Double", "<html>Lens<br>Rotation</html>",					"Perspective/lens correction: rotation", Color.GREEN, - 10.0d, 10.0d},
        { "PerspectiveScale", 						"java.lang.Integer", "<html>Lens<br>Scale</html>",					"Perspective/lens correction: scale", Color.GREEN, 50.0d, 150.0d},
        { "VignetteAmount", 						"java.lang.Integer", "<html>Vignette<br>Amount</html>",				"Perspective/lens correction: vignette amount", Color.GREEN, -100.0d, 100.0d},
        { "VignetteMidpoint", 						"java.lang.Integer", "<html>Vignette<br>Midpoint</html>",			"Perspective/lens correction: vignette midpoint", Color.GREEN, 0.0d, 100.0d},
        { "PostCropVignetteAmount", 				"java.lang.Integer", "<html>Post<br>Vignette</html>", "Post crop vignette: amount", Color.LIGHT_GRAY, -100.0d, 100.0d },
        { "PostCropVignetteMidpoint", 				"java.lang.Integer", "<html>Post<br>Vign.Mid</html>", "Post crop vignette: midpoint", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "PostCropVignetteFeather", 			    "java.lang.Integer", "<html>Post<br>Vign.Feather</html>", "Post crop vignette: feather", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "PostCropVignetteRoundness", 		    	"java.lang.Integer", "<html>Post<br>Vign.Roundness</html>", "Post crop vignette: roundness", Color.LIGHT_GRAY, -100.0d, 100.0d },
        { "PostCropVignetteStyle", 				    "java.lang.Integer", "<html>Post<br>Vign.Style</html>", "Post crop vignette: style", Color.LIGHT_GRAY, 0.0d, 3.0d},
        { "PostCropVignetteHighlightContrast", 		"java.lang.Integer", "<html>Post<br>Vign.Highlight</html>", "Post crop vignette: highlight contrast", Color.LIGHT_GRAY, 0.0d, 100.0d },
        { "ConvertToGrayscale", 		            	"java.lang.String", 					"<html>B&W<br>Mix</html>", "B&W Mode", Color.LIGHT_GRAY, 0.0d, 0.0d },
        { "GrayMixerAqua", 			            	"java.lang.Integer", 				"<html>B&W<br>Aqua</html>", "B&W Aqua",  MainFrame.cyanColor, -100.0d, 100.0d },
        { "GrayMixerBlue", 			                "java.lang.Integer", 				"<html>B&W<br>Blue</html>", "B&W Blue", MainFrame.blueColor, -100.0d, 100.0d},
        { "GrayMixerGreen", 			            "java.lang.Integer",				"<html>B&W<br>Green</html>", "B&W Green", MainFrame.greenColor, -100.0d, 100.0d},
        { "GrayMixerMagenta", 		            	"java.lang.Integer", 			"<html>B&W<br>Magenta</html>", "B&W Magenta", Color.MAGENTA, -100.0d, 100.0d},
        { "GrayMixerOrange", 			            "java.lang.Integer", 				"<html>B&W<br>Orange</html>", "B&W Orange", Color.ORANGE, -100.0d, 100.0d},
        { "GrayMixerPurple", 			            "java.lang.Integer", 				"<html>B&W<br>Purple</html>", "B&W Purple", Color.PINK, -100.0d, 100.0d },	
        { "GrayMixerRed", 				            "java.lang.Integer", 				"<html>B&W<br>Red</html>", "B&W Red", Color.RED, -100.0d, 100.0d },
        { "GrayMixerYellow", 			            "java.lang.Integer", 			"<html>B&W<br>Yellow</html>", "B&W Yellow", Color.YELLOW, -100.0d, 100.0d },

        { "GradientBasedCorrections[1]/crs:CorrectionAmount", "java.lang.Double", 	"<html>1st Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.blueColor, 0.0d, 1.0d },
        //Local parameters
        { "GradientBasedCorrections[1]/crs:LocalTemperature", "java.lang.Double", 	"<html>1st Grad<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:LocalTint", "java.lang.Double", 	"<html>1st Grad<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:LocalExposure2012", "java.lang.Double", 	"<html>1st Grad<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:LocalContrast2012", "java.lang.Double", 	"<html>1st Grad<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:LocalHighlights2012", "java.lang.Double", 	"<html>1st Grad<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:LocalShadows2012", "java.lang.Double", 	"<html>1st Grad<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.blueColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[1]/crs:LocalClarity2012", "java.lang.Double", 	"<html>1st Grad<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.blueColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[1]/crs:LocalSaturation", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:LocalSharpness", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:LocalLuminanceNoise", "java.lang.Double", 	"<html>1st Grad<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.blueColor, -1.0d, 1.0d },			
        { "GradientBasedCorrections[1]/crs:LocalMoire", "java.lang.Double", 	"<html>1st Grad<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:LocalDefringe", "java.lang.Double", 	"<html>1st Grad<br>Loc.Defringe</html>", "Gradient Local Defringe", MainFrame.blueColor, -100.0d, 100.0d },
        { "GradientBasedCorrections[1]/crs:LocalToningHue", "java.lang.Double", 	"<html>1st Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.blueColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[1]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>1st Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.blueColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>1st Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>1st Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.blueColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>1st Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.blueColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>1st Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.blueColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>1st Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.blueColor, -1.0d, 1.0d },
        
        { "GradientBasedCorrections[2]/crs:CorrectionAmount", "java.lang.Double", 	"<html>2nd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.greenColor, 0.0d, 1.0d },	
        //Local parameters
        { "GradientBasedCorrections[2]/crs:LocalTemperature", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:LocalTint", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalExposure2012", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalContrast2012", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:LocalHighlights2012", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalShadows2012", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[2]/crs:LocalClarity2012", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.greenColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[2]/crs:LocalSaturation", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalSharpness", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:LocalLuminanceNoise", "java.lang.Double", 	"<html>2nd Grad<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.greenColor, -1.0d, 1.0d },			
        { "GradientBasedCorrections[2]/crs:LocalMoire", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:LocalDefringe", "java.lang.Double", 	"<html>2rd Grad<br>Loc.Defringe</html>", "Gradient Local Defringe", MainFrame.greenColor, -100.0d, 100.0d },
        { "GradientBasedCorrections[2]/crs:LocalToningHue", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.greenColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[2]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>2nd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.greenColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>2nd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>2nd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.greenColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>2nd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.greenColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>2nd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.greenColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>2nd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.greenColor, -1.0d, 1.0d },

        { "GradientBasedCorrections[3]/crs:CorrectionAmount", "java.lang.Double", 	"<html>3rd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.highlightColor, 0.0d, 1.0d },
        //Local parameters
        { "GradientBasedCorrections[3]/crs:LocalTemperature", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.highlightColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:LocalTint", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalExposure2012", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalContrast2012", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.highlightColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:LocalHighlights2012", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalShadows2012", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.highlightColor, -1.0d, 1.0d },		
        { "GradientBasedCorrections[3]/crs:LocalClarity2012", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalSaturation", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalSharpness", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:LocalLuminanceNoise", "java.lang.Double", 	"<html>3rd Grad<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.highlightColor, -1.0d, 1.0d },			
        { "GradientBasedCorrections[3]/crs:LocalMoire", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.highlightColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:LocalDefringe", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Defringe</html>", "Gradient Local Defringe", MainFrame.highlightColor, -100.0d, 100.0d },
        { "GradientBasedCorrections[3]/crs:LocalToningHue", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.highlightColor, 0.0d, 360.0d },	
        { "GradientBasedCorrections[3]/crs:LocalToningSaturation", "java.lang.Double", 	"<html>3rd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.highlightColor, 0.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>3rd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.highlightColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>3rd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.highlightColor, -1.0d, 1.0d },
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>3rd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.highlightColor, -1.0d, 1.0d }, 
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>3rd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.highlightColor, -1.0d, 1.0d },	
        { "GradientBasedCorrections[3]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>3rd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.highlightColor, -1.0d, 1.0d },        
	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionAmount", "java.lang.Double", "<html>1st Circ<br>Corr.Amount</html>", 
          "Circular Correction Amount", MainFrame.blueColor, 0.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:CorrectionActive", "java.lang.String", "<html>1st Circ<br>Corr.Active</html>", 
          "Circular Correction Active", MainFrame.blueColor, 0.0d, 0.0d },
        //Local parameters      
        { "CircularGradientBasedCorrections[1]/crs:LocalTemperature", "java.lang.Double", "<html>1st Circ<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.blueColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:LocalTint", "java.lang.Double", "<html>1st Circ<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.blueColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[1]/crs:LocalExposure2012", "java.lang.Double", "<html>1st Circ<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.blueColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[1]/crs:LocalContrast2012", "java.lang.Double", "<html>1st Circ<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.blueColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:LocalHighlights2012", "java.lang.Double", "<html>1st Circ<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.blueColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[1]/crs:LocalShadows2012", "java.lang.Double", "<html>1st Circ<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.blueColor, -1.0d, 1.0d },		
        { "CircularGradientBasedCorrections[1]/crs:LocalClarity2012", "java.lang.Double", "<html>1st Circ<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.blueColor, -1.0d, 1.0d },		
        { "CircularGradientBasedCorrections[1]/crs:LocalSaturation", "java.lang.Double", "<html>1st Circ<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.blueColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[1]/crs:LocalSharpness", "java.lang.Double", "<html>1st Circ<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.blueColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:LocalLuminanceNoise", "java.lang.Double", "<html>1st Circ<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.blueColor, -1.0d, 1.0d },			
        { "CircularGradientBasedCorrections[1]/crs:LocalMoire", "java.lang.Double", "<html>1st Circ<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.blueColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:LocalDefringe", "java.lang.Double", "<html>1st Circ<br>Loc.Defringe</html>", "Gradient Local Defringe", MainFrame.blueColor, -100.0d, 100.0d },
        { "CircularGradientBasedCorrections[1]/crs:LocalToningHue", "java.lang.Double", "<html>1st Circ<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.blueColor, 0.0d, 360.0d },	
        { "CircularGradientBasedCorrections[1]/crs:LocalToningSaturation", "java.lang.Double", "<html>1st Circ<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.blueColor, 0.0d, 1.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>1st Circ<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.blueColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Top", "java.lang.Double", "<html>1st Circ<br>Top</html>", "Circular Local Top", MainFrame.blueColor, -2.0d, 2.0d },
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Left", "java.lang.Double", "<html>1st Circ<br>Left</html>", "Circular Local Left", MainFrame.blueColor, -2.0d, 2.0d }, 
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Bottom", "java.lang.Double", "<html>1st Circ<br>Bottom</html>", "Circular Local Bottom", MainFrame.blueColor, -2.0d, 2.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Right", "java.lang.Double", "<html>1st Circ<br>Right</html>", "Gradient Local Right", MainFrame.blueColor, -2.0d, 2.0d },
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Angle", "java.lang.Double", "<html>1st Circ<br>Angle</html>", "Circular Local Angle", MainFrame.blueColor, -180.0d, 180.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Midpoint", "java.lang.Double", "<html>1st Circ<br>Midpoint</html>", "Circular Local Midpoint", MainFrame.blueColor, 0.0d, 100.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Roundness", "java.lang.Double", "<html>1st Circ<br>Roundness</html>", "Circular Local Roundness", MainFrame.blueColor, -100.0d, 100.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Feather", "java.lang.Double", "<html>1st Circ<br>Feather</html>", "Circular Local Feather", MainFrame.blueColor, -0.0d, 100.0d },	
        { "CircularGradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:Flipped", "java.lang.String", "<html>1st Circ<br>Flipped</html>", "Circular Local Flipped", MainFrame.blueColor, -0.0d, 0.0d },	
 
        { "CircularGradientBasedCorrections[2]/crs:CorrectionAmount", "java.lang.Double", "<html>2nd Circ<br>Corr.Amount</html>", 
          "Circular Correction Amount", MainFrame.greenColor, 0.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionActive", "java.lang.String", "<html>2nd Circ<br>Corr.Active</html>", 
          "Circular Correction Active", MainFrame.greenColor, 0.0d, 0.0d },
        //Local parameters         
        { "CircularGradientBasedCorrections[2]/crs:LocalTemperature", "java.lang.Double", "<html>2nd Circ<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.greenColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[2]/crs:LocalTint", "java.lang.Double", "<html>2nd Circ<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.greenColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalExposure2012", "java.lang.Double", "<html>2nd Circ<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.greenColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalContrast2012", "java.lang.Double", "<html>2nd Circ<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.greenColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[2]/crs:LocalHighlights2012", "java.lang.Double", "<html>2nd Circ<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.greenColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalShadows2012", "java.lang.Double", "<html>2nd Circ<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.greenColor, -1.0d, 1.0d },		
        { "CircularGradientBasedCorrections[2]/crs:LocalClarity2012", "java.lang.Double", "<html>2nd Circ<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.greenColor, -1.0d, 1.0d },		
        { "CircularGradientBasedCorrections[2]/crs:LocalSaturation", "java.lang.Double", "<html>2nd Circ<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.greenColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalSharpness", "java.lang.Double", "<html>2nd Circ<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.greenColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[2]/crs:LocalLuminanceNoise", "java.lang.Double", "<html>2nd Circ<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.greenColor, -1.0d, 1.0d },			
        { "CircularGradientBasedCorrections[2]/crs:LocalMoire", "java.lang.Double", "<html>2nd Circ<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.greenColor, -1.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalDefringe", "java.lang.Double", "<html>2nd Circ<br>Loc.Defringe</html>", "Gradient Local Defringe", MainFrame.greenColor, -100.0d, 100.0d },
        { "CircularGradientBasedCorrections[2]/crs:LocalToningHue", "java.lang.Double", "<html>2nd Circ<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.greenColor, 0.0d, 360.0d },	
        { "CircularGradientBasedCorrections[2]/crs:LocalToningSaturation", "java.lang.Double", "<html>2nd Circ<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.greenColor, 0.0d, 1.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>2nd Circ<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.greenColor, -1.0d, 1.0d },
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Top", "java.lang.Double", "<html>2nd Circ<br>Top</html>", "Circular Local Top", MainFrame.greenColor, -2.0d, 2.0d },
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Left", "java.lang.Double", "<html>2nd Circ<br>Left</html>", "Circular Local Left", MainFrame.greenColor, -2.0d, 2.0d }, 
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Bottom", "java.lang.Double", "<html>2nd Circ<br>Bottom</html>", "Circular Local Bottom", MainFrame.greenColor, -2.0d, 2.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Right", "java.lang.Double", "<html>2nd Circ<br>Right</html>", "Gradient Local Right", MainFrame.greenColor, -2.0d, 2.0d },
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Angle", "java.lang.Double", "<html>2nd Circ<br>Angle</html>", "Circular Local Angle", MainFrame.greenColor, -180.0d, 180.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Midpoint", "java.lang.Double", "<html>2nd Circ<br>Midpoint</html>", "Circular Local Midpoint", MainFrame.greenColor, 0.0d, 100.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Roundness", "java.lang.Double", "<html>2nd Circ<br>Roundness</html>", "Circular Local Roundness", MainFrame.greenColor, -100.0d, 100.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Feather", "java.lang.Double", "<html>2nd Circ<br>Feather</html>", "Circular Local Feather", MainFrame.greenColor, -0.0d, 100.0d },	
        { "CircularGradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:Flipped", "java.lang.String", "<html>2nd Circ<br>Flipped</html>", "Circular Local Flipped", MainFrame.greenColor, -0.0d, 0.0d },	

        { "CameraProfile", "java.lang.String", 				"<html>Camera<br>Profile</html>", 		"Camera Profile", MainFrame.lightRedColor, -0.0d, 0.0d },
        { "ShadowTint", "java.lang.Integer", 				"<html>Shad.<br>Tint</html>", 			"Camera Profile - Shadow Tint", Color.ORANGE, -100.0d, 100.0d},
        { "RedHue", "java.lang.Integer", 					"<html>Red<br>Hue</html>", 				"Camera Profile - Red Hue", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "RedSaturation", "java.lang.Integer", 			"<html>Red<br>Sat.</html>", 			"Camera Profile - Red Saturation", MainFrame.lightRedColor, -100.0d, 100.0d},
        { "GreenHue", "java.lang.Integer", 					"<html>Green<br>Hue</html>", 			"Camera Profile - Green Hue", MainFrame.greenColor, -100.0d, 100.0d},
        { "GreenSaturation", "java.lang.Integer", 			"<html>Green<br>Sat.</html>", 			"Camera Profile - Green Saturation", MainFrame.greenColor, -100.0d, 100.0d},
        { "BlueHue", "java.lang.Integer", 					"<html>Blue<br>Hue</html>", 			"Camera Profile - Blue Hue", MainFrame.blueColor, -100.0d, 100.0d},
        { "BlueSaturation", "java.lang.Integer", 			"<html>Blue<br>Sat.</html>", 			"Camera Profile - Blue Saturation", MainFrame.blueColor, -100.0d, 100.0d},
        { "AutoLateralCA", 	"java.lang.Integer",	"<html>Auto<br>Lat. CA</html>", "Chromatic Abberations - Auto", MainFrame.cyanColor, 0.0d, 1.0d },	
        { "DefringePurpleAmount", 			"java.lang.Integer", 				"<html>Defringe<br>Purple</html>", "Defringe - Purple Amount", Color.MAGENTA, 0.0d, 20.0d},	
        { "DefringePurpleHueLo", 			"java.lang.Integer", 				"<html>Defringe<br>Purple Lo</html>", "Defringe - Purple Hue Lo", Color.MAGENTA, 0.0d, 90.0d},	
        { "DefringePurpleHueHi", 			"java.lang.Integer", 				"<html>Defringe<br>Purple Hi</html>", "Defringe - Purple Hue Hi", Color.MAGENTA, 10.0d, 100.0d},	
        { "DefringeGreenAmount", 			"java.lang.Integer", 				"<html>Defringe<br>Green</html>", "Defringe - Green Amount", MainFrame.greenColor, 0.0d, 20.0d},	
        { "DefringeGreenHueLo", 			"java.lang.Integer", 				"<html>Defringe<br>Green Lo</html>", "Defringe - Green Hue Lo", MainFrame.greenColor, 0.0d, 90.0d},	
        { "DefringeGreenHueHi", 			"java.lang.Integer", 				"<html>Defringe<br>Green Hi</html>", "Defringe - Green Hue Hi", MainFrame.greenColor, 10.0d, 100.0d},
        { "tiff:Orientation", "java.lang.Integer", 		"<html>Image<br>Orientation</html>", "Image Orientation", MainFrame.blueColor, 0.0d, 9.0d},	
    };

    /**
     *  Checks whether two double values represent the same integer value.
     * @return true or false
     */
    public static boolean isSameInteger(double first, double second){

        // Casting a double to int truncates toward zero, not down, so 2.9 becomes 2 and -2.9
        // becomes -2. By the Java narrowing rules, NaN becomes 0, and values beyond the int range
        // clamp to Integer.MAX_VALUE or Integer.MIN_VALUE. Nothing here rounds, so 2.999 and 3.0
        // land on different integers even though they differ by only 0.001.
        int i1 = (int) first;
        // The second value goes through the same truncation, so the comparison below sees only the
        // whole-number part of each argument. Because of clamping, two very large inputs such as
        // 1e10 and 3e9 both become 2147483647 and compare as the same integer. Because of the NaN
        // rule, NaN and 0.4 both become 0.
        int i2 = (int) second;

        // The result depends only on the truncated parts, with no tolerance applied. Tracing a few
        // pairs: 3.7 and 3.2 both truncate to 3 and give true. 2.99 and 3.0 give 2 and 3 and
        // return false. -0.5 and 0.5 both truncate to 0 and return true, because truncation goes
        // toward zero from both sides. The order of the arguments never changes the outcome.
        if ( i1 == i2 ) {
            // Reached whenever both values truncate to the same int, including the case where both
            // inputs are exactly equal doubles.
            return true;
        } else
        {
            // Reached when the truncated parts differ, even if the original doubles are very close
            // across a whole-number boundary, as 4.9999 and 5.0 are.
            return false;
        }
    }

    /**
     * Returns the lower bound for a row index in whichever table is active. The index is a row
     * number, not a field key. The same index can therefore name different fields in the two
     * tables. For example, index 5 is "Exposure" with minimum -4.0 in the older table, and
     * "Exposure2012" with minimum -5.0 in the newer one. An index at or beyond the active table's
     * length throws ArrayIndexOutOfBoundsException. A negative index throws the same exception.
     */
    public static double getMin(int index){
        // The version test uses >= 6.6, so exactly 6.6 selects the newer table, matching the
        // comments above both tables. The version is read again on every call, not cached, so a
        // change to SolvaZoApp.lrProcessVersion takes effect on the next lookup. The double
        // cast unboxes the stored Double, and this only works because of the rule about the
        // minColumn entry. If minColumn were reassigned to a slot holding a String or Color, this
        // line would throw ClassCastException.
        if (SolvaZoApp.lrProcessVersion >= 6.6) return (double)newerTable[index][minColumn];
        else return (double)olderTable[index][minColumn];
    }

    /**
     * Upper-bound counterpart of getMin, using the same version test and the same index rules, and
     * it also unboxes a Double from the maxColumn slot. Worked trace: with lrProcessVersion at
     * 6.5, getMax(7) reads olderTable row 7, "ProcessVersion", and returns 0.0. At 6.6 or above,
     * the same call reads newerTable row 7 and returns 20.0.
     */
    public static double getMax(int index){
        // As in getMin, the version is read again on each call. A caller that fetches getMin(i)
        // and getMax(i) gets a matching pair only if lrProcessVersion stays on the same side of
        // 6.6 between the two calls. Otherwise the two bounds come from different tables and
        // possibly from different fields.
        if (SolvaZoApp.lrProcessVersion >= 6.6) return (double)newerTable[index][maxColumn];
        else return (double)olderTable[index][maxColumn];
    }
    
    /**
     * Returns the active table itself, not a copy, so every caller shares the same array objects.
     * Writing into a returned row, for example replacing its Color or bounds, changes that row for
     * every later call to getTable, getMin and getMax, and for every other holder of the array.
     * The returned reference stays bound to the table that was active at call time. Code that kept
     * it does not follow a later change of lrProcessVersion.
     */
    public static Object[][] getTable(){
        // The same 6.6 threshold as the other accessors, so exactly 6.6 selects newerTable. Rows
        // must be read through the column constants of this class, because both tables share the
        // seven-slot layout even though their row orders and contents differ.
        if (SolvaZoApp.lrProcessVersion >= 6.6) return newerTable;
        else return olderTable;
    }
    
    /**
     * Gives the number of rows in the active table. This is the upper limit, exclusive, for
     * indexes passed to getMin and getMax. The two tables differ in length, for example because
     * the newer one adds the "CircularGradientBasedCorrections" rows and extra local parameters
     * for each gradient. A row count taken under one version is therefore not a valid limit after
     * the version crosses 6.6.
     */
    public static int getRowCount(){
        // Reads lrProcessVersion on its own, separately from getTable. The count and the rows a
        // caller later fetches agree only while the version does not cross 6.6 between the two
        // calls. Taking the length from a single getTable() result gives a count tied to exactly
        // those rows.
        if (SolvaZoApp.lrProcessVersion >= 6.6) return newerTable.length;
        else return olderTable.length;
    }
    
}
