package solvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import org.junit.jupiter.api.Test;

class LoadFolderTest {

    @Test
    void loadsTheImagesOfAFolderIntoTheTable() throws Exception {
        File dir = AppFixture.folder("load");
        AppFixture.jpegs(dir, 60, 120, 180);
        AppFixture.answerDialogs("NO");
        MainFrame frame = AppFixture.load(dir);
        assertEquals(3, frame.photos.size());
        assertEquals(3, frame.table.getRowCount());
        assertEquals("IMG_0001.jpg", frame.photos.getPhoto(0).getFileName());
        assertNotNull(frame.photos.getPhoto(0).getPreview());
    }
}
