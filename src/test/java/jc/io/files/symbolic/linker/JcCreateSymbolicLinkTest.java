/*
 * Finds components by walking the container tree from a window, so the helpers depend on the order
 * in which components were added. Each pick opens a file-selection panel's chooser, approves a
 * file in it, and then waits for the event thread. Each dialog is awaited by polling showing
 * windows. Every test starts with an empty preferences node and ends with DEBUG off and every
 * window disposed, so stored folders, bounds and debug mode cannot carry over into the next test.
 */
package jc.io.files.symbolic.linker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import java.util.spi.ToolProvider;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import jc.lib.gui.panel.fileselection.JcCFileSelectionPanel;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;

/**
 * Drives the real window started by main, as a user would: folders are picked in the file chooser,
 * buttons clicked, and each dialog read and closed.
 */
class JcCreateSymbolicLinkTest {

	/**
	 * JUnit gives each test a fresh temporary folder; every source, sink and link lives inside it.
	 */
	@TempDir
	File mDir;

	@BeforeEach
	void emptySettings() throws Exception {
		// This node path equals the one JcGSavingFrame builds from a fully qualified class name,
		// so clearing it removes any stored folders and bounds.
		Preferences.userNodeForPackage(JcCreateSymbolicLink.class).node("JcCreateSymbolicLink").clear();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// DEBUG is static, so it is reset here even when a test fails before switching it back.
		JcCreateSymbolicLink.DEBUG = false;
		// Disposal runs on the event thread and closes frames, choosers and leftover dialogs, so
		// the next start finds only its own showing frame.
		SwingUtilities.invokeAndWait(() -> {
			for (final Window window : Window.getWindows()) window.dispose();
		});
	}

	@Test
	void chosenFoldersGiveTheLinkThatCreateSymLinkMakes() throws Exception {
		final File source = dir("source"), sink = dir("sink");
		final JcCreateSymbolicLink frame = start(source, sink);
		final File link = new File(sink, "source");
		// With both folders picked, the full name is the sink joined with the source folder's
		// name, for example <tmp>/sink/source, shown on white.
		assertEquals(link.getAbsolutePath(), fullName(frame).getText());
		assertEquals(Color.WHITE, fullName(frame).getBackground());

		// click only queues doClick, so dialog() below waits for the message to appear.
		click(button(frame, "Create SymLink"));
		assertEquals("Success: Symbolic link created.", dialog());
		assertEquals(source.toPath(), Files.readSymbolicLink(link.toPath()));
	}

	@Test
	void eachFailedCheckShowsOnRedAndDisablesCreate() throws Exception {
		final File source = dir("source"), sink = dir("sink"), file = new File(mDir, "file");
		Files.createFile(file.toPath());
		final JcCreateSymbolicLink frame = start();
		// With nothing picked, the missing source fails first; each pick below changes one input,
		// so the message steps through the checks in order.
		assertRed(frame, "No source directory selected!");
		pick(frame, 0, new File(mDir, "missing"));
		assertRed(frame, "Source folder does not exist: " + new File(mDir, "missing"));
		pick(frame, 0, file);
		assertRed(frame, "Source folder is not a directory: " + file);
		pick(frame, 0, source);
		assertRed(frame, "No sink directory selected!");
		pick(frame, 1, new File(mDir, "missing"));
		assertRed(frame, "Sink folder does not exist: " + new File(mDir, "missing"));
		pick(frame, 1, file);
		assertRed(frame, "Sink folder is not a directory: " + file);
		// The folder is created before the sink is picked so that the check sees it.
		Files.createDirectory(new File(sink, "source").toPath());
		pick(frame, 1, sink);
		assertRed(frame, "Link target already exists and is a folder: " + new File(sink, "source"));
		final File other = dir("other");
		Files.createFile(new File(other, "source").toPath());
		pick(frame, 1, other);
		assertRed(frame, "Link target already exists and is a file: " + new File(other, "source"));
	}

	@Test
	void quickStartMakesTheLinkOrShowsTheError() throws Exception {
		// Both paths contain spaces and are passed with each space as ?; the link is expected at
		// the spaced path.
		final File source = dir("my source"), link = new File(mDir, "my link");
		// main runs on another thread because a modal dialog returns only when closed, and
		// dialog() closes it from here.
		new Thread(() -> JcCreateSymbolicLink.main("-run|" + source.getPath().replace(" ", "?") + "|" + link.getPath().replace(" ", "?"))).start();
		assertEquals("Success: Symbolic link created.", dialog());
		assertEquals(source.toPath(), Files.readSymbolicLink(link.toPath()));

		// a NUL in the link path is no FileSystemException
		new Thread(() -> JcCreateSymbolicLink.main("-run|" + source + "|" + mDir + "/bad\0name")).start();
		// The expected text is a throwable's toString, which starts with its class name.
		assertTrue(dialog().startsWith("java.nio.file.InvalidPathException"));
	}

	@Test
	void refusedLinkIsRetriedElevated() throws Exception {
		final File source = dir("source"), sink = dir("sink");
		final JcCreateSymbolicLink frame = start(source, sink);
		// the link path appears after the check, so creating the link throws a FileSystemException
		Files.createDirectory(new File(sink, "source").toPath());
		click(button(frame, "Create SymLink"));
		// Run from the classes folder, the retry finds no jar, so the refusal is the dialog.
		assertTrue(dialog().startsWith("Cannot run elevated admin launch, because this app is not contained inside a .jar file"));

		// in debug mode the retry runs through stubs/powershell.exe with a jar that is not there
		JcCreateSymbolicLink.DEBUG = true;
		Files.delete(new File(sink, "source").toPath());
		// After the folder is deleted, re-picking the sink runs the checks again, so Create is
		// enabled before the folder reappears.
		pick(frame, 1, sink);
		Files.createDirectory(new File(sink, "source").toPath());
		click(button(frame, "Create SymLink"));
		final String message = dialog();
		// The dialog is expected to hold both the exit code and the launcher's stderr lines,
		// marked ERR:.
		assertTrue(message.contains("Return Code: 1"), message);
		assertTrue(message.contains("ERR: Error: Unable to access jarfile"), message);

		// from a jar in a folder with a space, the launcher gets the path whole and finds the jar, which has no manifest
		final File jar = new File(dir("my apps"), "app.jar");
		// The M flag packs target/classes into a jar with no manifest, placed in the spaced
		// folder.
		ToolProvider.findFirst("jar").get().run(System.out, System.err, "cfM", jar.getPath(), "-C", "target/classes", ".");
		// The platform loader as parent makes the class load from the jar rather than the classes
		// folder, so its code source is the jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ClassLoader.getPlatformClassLoader())) {
			final Method relaunch = loader.loadClass(JcCreateSymbolicLink.class.getName()).getDeclaredMethod("relaunchJar", File.class, File.class);
			relaunch.setAccessible(true);
			// FutureTask wraps the reflective call as a Callable, since invoke throws checked
			// exceptions that a Runnable lambda could not.
			new Thread(new FutureTask<>(() -> relaunch.invoke(null, source, new File(sink, "source")))).start();
			final String fromJar = dialog();
			// The jar path, spaces included, is expected whole in the launcher's error.
			assertTrue(fromJar.contains("ERR: Error: Invalid or corrupt jarfile " + jar), fromJar);
		}
	}

	@Test
	void browseOpensTheFileManagerOnTheSink() throws Exception {
		final File sink = dir("sink");
		final JcCreateSymbolicLink frame = start();
		click(button(frame, "Browse"));
		// With no sink picked, Browse fails on a null folder and the exception text is shown.
		assertTrue(dialog().startsWith("java.lang.NullPointerException"));

		pick(frame, 1, sink);
		click(button(frame, "Browse"));
		ProcessHandle fileManager = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for a process whose command line
		// opens the sink.
		for (int i = 0; i < 100 && fileManager == null; i++) {
			Thread.sleep(100);
			fileManager = ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("pcmanfm " + sink)).findFirst().orElse(null);
		}
		assertNotNull(fileManager, "no pcmanfm started on " + sink);
		// Otherwise the file manager process would outlive the test.
		fileManager.destroyForcibly();
	}

	@Test
	void closedWindowComesBackWithItsFoldersAndBounds() throws Exception {
		final File source = dir("source"), sink = dir("sink");
		final JcCreateSymbolicLink frame = start(source, sink);
		final Rectangle bounds = new Rectangle(40, 50, 600, 300);
		// the X server's answers to the first showing may still move the window back
		for (int i = 0; i < 20 && !frame.getBounds().equals(bounds); i++) {
			SwingUtilities.invokeAndWait(() -> frame.setBounds(bounds));
			Thread.sleep(300);
		}
		// A WINDOW_CLOSING event takes the path of a user's close, after which the frame must no
		// longer be displayable.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertFalse(frame.isDisplayable());

		// The new frame reads the stored folders back, so the full name is rebuilt without any
		// pick.
		final JcCreateSymbolicLink again = start();
		assertEquals(new File(sink, "source").getAbsolutePath(), fullName(again).getText());
		assertEquals(bounds, again.getBounds());
	}

	@Test
	void updateCheckTellsOfANewerVersionOnly() throws Exception {
		// A one-element array lets the handler lambda see the version changed later in the test.
		final String[] version = { "0.0.10" };
		// Each served request releases one permit, counting the checks that reached the server.
		final Semaphore served = new Semaphore(0);
		// Port 0 lets the system choose a free port, read back through getAddress.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version", pExchange -> {
			// Length 0 selects chunked transfer, so the body ends when the exchange is closed.
			pExchange.sendResponseHeaders(200, 0);
			pExchange.getResponseBody().write(version[0].getBytes());
			pExchange.close();
			served.release();
		});
		server.start();
		System.setProperty(JcSmallUpdateChecker.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
		try {
			start();
			// Version parts compare as numbers, so 0.0.10 counts as newer than, for example,
			// 0.0.5, which text order would not give.
			assertTrue(dialog().startsWith("A newer version of JC Symbolic Link Creator is out: 0.0.10"));

			version[0] = "0.0.4";
			start();
			// Both checks must be served within ten seconds before the test asserts that the
			// second check showed no dialog.
			assertTrue(served.tryAcquire(2, 10, TimeUnit.SECONDS));
			// Twenty tries of 50 ms give an unwanted dialog one second to appear.
			assertNull(await(JOptionPane.class, 20));

			// With the server stopped the check fails; the frame must still show and no dialog may
			// appear, since the failure goes only to stderr.
			server.stop(0);
			assertTrue(start().isShowing());
			assertNull(await(JOptionPane.class, 20));
		} finally {
			// The system property is shared by the whole JVM, so it is cleared even when an
			// assertion fails.
			System.clearProperty(JcSmallUpdateChecker.URL_PROPERTY);
			server.stop(0);
		}
	}

	private File dir(final String pName) throws Exception {
		return Files.createDirectory(new File(mDir, pName).toPath()).toFile();
	}

	/**
	 * Returns the last showing frame of this type that Frame.getFrames lists, skipping disposed
	 * frames from earlier starts, or null if none shows.
	 */
	private static JcCreateSymbolicLink start() {
		JcCreateSymbolicLink.main();
		JcCreateSymbolicLink frame = null;
		for (final Frame f : Frame.getFrames()) {
			if (f instanceof JcCreateSymbolicLink && f.isShowing()) frame = (JcCreateSymbolicLink) f;
		}
		return frame;
	}

	private static JcCreateSymbolicLink start(final File pSource, final File pSink) throws Exception {
		final JcCreateSymbolicLink frame = start();
		pick(frame, 0, pSource);
		pick(frame, 1, pSink);
		return frame;
	}

	/**
	 * Depth-first search in which a matching container is both added and searched, so the list
	 * follows the order in which components were added.
	 */
	private static <T> List<T> find(final Container pRoot, final Class<T> pType) {
		final List<T> found = new ArrayList<>();
		for (final Component c : pRoot.getComponents()) {
			if (pType.isInstance(c)) found.add(pType.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, pType));
		}
		return found;
	}

	/** The first T in a showing window, waiting up to pTries times 50 ms; null if none shows. */
	private static <T> T await(final Class<T> pType, final int pTries) throws InterruptedException {
		for (int i = 0; i < pTries; i++) {
			for (final Window window : Window.getWindows()) {
				// Windows that are not showing, such as disposed dialogs, are skipped.
				final List<T> found = window.isShowing() ? find(window, pType) : List.of();
				if (!found.isEmpty()) return found.get(0);
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Reads and closes the message dialog that shows. */
	private static String dialog() throws Exception {
		// 400 tries of 50 ms give the dialog up to twenty seconds to show.
		final JOptionPane pane = await(JOptionPane.class, 400);
		assertNotNull(pane, "no dialog shows");
		// Setting the value on the event thread closes the pane's dialog as an OK press would,
		// which lets the blocked showMessageDialog call return.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return String.valueOf(pane.getMessage());
	}

	private static void click(final AbstractButton pButton) {
		// invokeLater rather than invokeAndWait, since doClick may open a modal dialog that would
		// hold the test thread until the dialog closed.
		SwingUtilities.invokeLater(pButton::doClick);
	}

	private static AbstractButton button(final Container pFrame, final String pText) {
		return find(pFrame, AbstractButton.class).stream().filter(b -> pText.equals(b.getText())).findFirst().get();
	}

	private static JTextField fullName(final JcCreateSymbolicLink pFrame) {
		// Index 2 depends on the order in which text fields were added to the frame.
		return find(pFrame, JTextField.class).get(2);
	}

	/** Picks the file in the chooser of the source (0) or sink (1) panel. */
	private static void pick(final JcCreateSymbolicLink pFrame, final int pPanel, final File pFile) throws Exception {
		// The first button found inside a selection panel is the one that opens its chooser.
		click(find(find(pFrame, JcCFileSelectionPanel.class).get(pPanel), AbstractButton.class).get(0));
		final JFileChooser chooser = await(JFileChooser.class, 400);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(pFile);
			chooser.approveSelection();
		});
		// An empty invokeAndWait returns only after the events queued ahead of it have run, so the
		// chosen file reaches the panel before the caller asserts.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static void assertRed(final JcCreateSymbolicLink pFrame, final String pMessage) {
		// A failed check shows in the full-name field as the message wrapped in " [ " and " ] ".
		assertEquals(" [ " + pMessage + " ] ", fullName(pFrame).getText());
		assertEquals(Color.RED, fullName(pFrame).getBackground());
		assertFalse(button(pFrame, "Create SymLink").isEnabled());
	}

}//class
