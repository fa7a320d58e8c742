package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import solvazo.photo.PhotoSettings;

class MetadataTest {

    static MainFrame frame;
    static File dir;

    @BeforeAll
    static void loadFolder() throws Exception {
        dir = AppFixture.folder("meta");
        AppFixture.jpegs(dir, 60, 120, 180, 90);
        AppFixture.answerDialogs("NO");
        frame = AppFixture.load(dir);
    }

    @Test
    void initializeWritesDefaultSettings() throws Exception {
        AppFixture.select(0, 3);
        AppFixture.run("INITIALIZE");
        PhotoSettings photo = frame.photos.getPhoto(1);
        assertTrue(photo.hasSettings());
        assertEquals(0.0, (Double) photo.getValueByName("Exposure2012"), 1e-9);
    }

    @Test
    void saveWritesXmpIntoTheJpegs() throws Exception {
        AppFixture.select(0, 3);
        AppFixture.run("INITIALIZE");
        AppFixture.run("SAVE");
        System.out.println(frame.getLogArea().getText());
        assertNotNull(xmp.MetadataWriter.readMeta(new File(dir, "IMG_0001.jpg")));
    }
}
