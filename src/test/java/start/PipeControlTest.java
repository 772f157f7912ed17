/*
 * Tests that hasRunningInstance finds a running instance by the run pipe's presence unless the
 * token equals the viewer's name, and that sendQuitSignal writes its text to the quit pipe.
 */
package start;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import testsupport.TestJars;

public class PipeControlTest {
    // the pipe paths, plain files in the working folder here
    private final File runPipe = new File("\\\\.\\PIPE\\v1runpipe");
    private final File quitPipe = new File("\\\\.\\PIPE\\v1quitpipe");

    @After
    public void removePipes() {
        runPipe.delete();
        quitPipe.delete();
    }

    @Test
    public void runningInstanceIsFoundThroughItsPipeUnlessTheTokenMatches() throws Exception {
        runPipe.delete();
        assertFalse(PipeControl.hasRunningInstance("other"));
        assertTrue(runPipe.createNewFile());
        assertTrue(PipeControl.hasRunningInstance("other"));
        assertTrue(PipeControl.hasRunningInstance(null));
        assertFalse(PipeControl.hasRunningInstance(PathUtil.getViewerName()));
    }

    @Test
    public void quitSignalIsWrittenToTheQuitPipe() throws Exception {
        assertTrue(PipeControl.sendQuitSignal());
        // The signal is the word quit ended by a NUL character.
        assertEquals("quit\0", TestJars.text(new java.io.FileInputStream(quitPipe)));
    }
}
