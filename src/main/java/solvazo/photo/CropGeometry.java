package solvazo.photo;

/**
 * Geometry of the crop rectangle drawn over the preview.
 */
final class CropGeometry {

    private CropGeometry() {
    }

    /**
     * A crop rectangle given by its corners and its center; width and height are taken from the
     * top-left and bottom-right corners.
     */
    static final class CropBox {
        public double width, height;
        public double topLeftX, topLeftY, topRightX, topRightY;
        public double bottomLeftX, bottomLeftY, bottomRightX, bottomRightY;
        public double centerX, centerY;

        /** An upright box: the other two corners follow from top-left and bottom-right. */
        CropBox(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY, double centerX, double centerY) {
            // Top-right becomes (bottomRightX, topLeftY) and bottom-left becomes (topLeftX,
            // bottomRightY). The center is stored as given, not computed from the corners.
            this(topLeftX, topLeftY, bottomRightX, bottomRightY, centerX, centerY, bottomRightX, topLeftY, topLeftX, bottomRightY);
        }

        CropBox(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY, double centerX, double centerY,
                double topRightX, double topRightY, double bottomLeftX, double bottomLeftY) {
            this.topLeftX = topLeftX;
            this.topLeftY = topLeftY;
            this.bottomRightX = bottomRightX;
            this.bottomRightY = bottomRightY;
            this.centerX = centerX;
            this.centerY = centerY;
            this.topRightX = topRightX;
            this.topRightY = topRightY;
            this.bottomLeftX = bottomLeftX;
            this.bottomLeftY = bottomLeftY;
            // Plain corner differences: top-left (10, 20) and bottom-right (110, 70) give 100 by
            // 50. They go negative when bottom-right lies left of or above top-left.
            this.width = bottomRightX - topLeftX;
            this.height = bottomRightY - topLeftY;
        }
    }
}
