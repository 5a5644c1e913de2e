/*
 * Runs a Swing window in which the user picks a source directory and a sink directory, shows the
 * link path (the sink plus the source folder's name) and creates a symbolic link there that points
 * at the source. If creation fails with a FileSystemException, relaunchJar starts this jar again
 * through PowerShell's Start-Process with RunAs, passing "-run|source|sink"; main sends that
 * argument to runQuickStart, which tries once more with no window. The path in gTxtFullSinkName is
 * shared state: updateText writes it, and createSymlink and browse read it back. Both selections
 * are restored from settings in the constructor and saved in dispose.
 */
package jc.io.files.symbolic.linker;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;

import javax.swing.JTextField;

import jc.lib.gui.controls.button.JcCButton_Safe;
import jc.lib.gui.layouts.gridbag.impl.JcGridBag2ColumnTable;
import jc.lib.gui.panel.fileselection.JcCFileSelectionPanel;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.java.environment.JcEnvironmentApplication;
import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.stacktrace.JcUStackTrace;

@JcAppInfo( aTitle = "JC Symbolic Link Creator"
		, bVMjr = 0
		, cVMnr = 0
		, dVSec = 4
		, eVState = JcEAppReleaseState.ALPHA
		, fRelYr = 2024
		, gRelMth = 8
		, hRelDy = 24)

public class JcCreateSymbolicLink extends JcGSavingFrame {
	private static final long serialVersionUID = -5679177689098334766L;

	/**
	 * Set by the "-debug" argument; when true, relaunchJar goes on with a fixed jar path instead
	 * of stopping when the app is not running from a jar.
	 */
	public static boolean DEBUG = false;

	public static void main(String... args) {
		JcUGui.setSystemLookAndFeel();
		// Only args[0] is looked at, so "-debug" and "-run" cannot be combined in one start.
		if (args.length != 0) {
			if (args[0].equals("-debug")) {
				DEBUG = true;
				System.out.println("Debugging is ON");
			}
			if (args[0].startsWith("-run")) { // quickstart from elevated relaunch: -run|<source>|<sink>, spaces passed as '?'
				runQuickStart(args);
				return;
			}
		}

		// Init and the update check only happen in window mode, since the quick start path has
		// already returned.
		JcUApp.init();

		// Small updater check
		JcSmallUpdateChecker.checkForUpdate();

		new JcCreateSymbolicLink().setVisible(true);
	}

	private static void runQuickStart(String[] pArgs) {
		try {
			// Example: "-run|C:\My?Dir|D:\Links\My?Dir" becomes "-run|C:\My Dir|D:\Links\My Dir"
			// and splits into ["-run", "C:\My Dir", "D:\Links\My Dir"], so index 1 is the source
			// and index 2 the link path.
			String[] argParts = pArgs[0].replace("?", " ").split("\\|");
			File source = new File(argParts[1]);
			File sink = new File(argParts[2]);
			// In quick start mode the sink is the full link path already worked out by the window,
			// not the sink folder.
			// The elevated run is the last try, so a failure that createSymlink leaves unshown is shown here.
			if (!createSymlink(source, sink)) JcUDialog.showError(null, "Could not create symbolic link: " + sink.getAbsolutePath());

		} catch (Exception e) {
			e.printStackTrace();
			JcUDialog.showError(e);
		}
	}

	private final JcCFileSelectionPanel	gPanSource			= new JcCFileSelectionPanel(true);
	private final JcCFileSelectionPanel	gPanSink			= new JcCFileSelectionPanel(true);
	private final JTextField			gTxtFullSinkName	= new JTextField();
	private final JcCButton_Safe		gBtnCreateLink		= new JcCButton_Safe("Create SymLink", (s, e) -> createSymlink());

	private final JcCButton_Safe gBtnBrowse = new JcCButton_Safe("Browse", (s, e) -> browse());

	public JcCreateSymbolicLink() {
		final JcGridBag2ColumnTable c = new JcGridBag2ColumnTable(this).defaults();
		{
			this.gPanSource.setTitle(null);
			this.gPanSource.setMode(JcCFileSelectionPanel.EMode.DIRECTORY);
			this.gPanSource.EVENT_FILE_SELECTED.addListener(e -> sourceSelected());
			c.addLine("Source:", this.gPanSource);

			this.gPanSink.setTitle(null);
			this.gPanSink.setMode(JcCFileSelectionPanel.EMode.DIRECTORY);
			this.gPanSink.EVENT_FILE_SELECTED.addListener(e -> sinkSelected());
			c.addLine("Sink:", this.gPanSink);

			this.gTxtFullSinkName.setEditable(false);
			c.addLine("Full Name:", this.gTxtFullSinkName);

			c.addRight(this.gBtnCreateLink);
			c.addRight(this.gBtnBrowse);
		}
		// Loading comes before updateText, so the first validation already sees the restored
		// folders.
		getSettings().load(this, this.gPanSource, null);
		getSettings().load(this, this.gPanSink, null);
		updateText();
	}

	@Override
	public void dispose() {
		getSettings().save(this, this.gPanSource);
		getSettings().save(this, this.gPanSink);
		super.dispose();
	}

	private void sourceSelected() {
		updateText();
	}

	private void sinkSelected() {
		updateText();
	}

	/**
	 * Checks run in order and the first one that fails throws an IllegalStateException; its
	 * message goes into the field on red and the button is disabled. Example: source
	 * C:\data\Photos and sink D:\links give D:\links\Photos on white with the button enabled.
	 */
	private void updateText() {
		try {
			final File src = this.gPanSource.getFile();
			if (src == null) throw new IllegalStateException("No source directory selected!");
			if (!src.exists()) throw new IllegalStateException("Source folder does not exist: " + src.getAbsolutePath());
			if (!src.isDirectory()) throw new IllegalStateException("Source folder is not a directory: " + src.getAbsolutePath());

			final File sink = this.gPanSink.getFile();
			if (sink == null) throw new IllegalStateException("No sink directory selected!");
			if (!sink.exists()) throw new IllegalStateException("Sink folder does not exist: " + sink.getAbsolutePath());
			if (!sink.isDirectory()) throw new IllegalStateException("Sink folder is not a directory: " + sink.getAbsolutePath());

			// An existing entry of either kind at this path blocks creation, because
			// Files.createSymbolicLink does not overwrite.
			final File f = new File(sink, src.getName());
			if (f.exists()) {
				if (f.isFile()) throw new IllegalStateException("Link target already exists and is a file: " + f.getAbsolutePath());
				throw new IllegalStateException("Link target already exists and is a folder: " + f.getAbsolutePath());
			}

			this.gBtnCreateLink.setEnabled(true);
			this.gTxtFullSinkName.setBackground(Color.WHITE);
			this.gTxtFullSinkName.setText(f.getAbsolutePath());
		} catch (IllegalStateException e) {
			this.gBtnCreateLink.setEnabled(false);
			this.gTxtFullSinkName.setBackground(Color.RED);
			this.gTxtFullSinkName.setText(" [ " + e.getLocalizedMessage() + " ] ");
		}
	}

	private void createSymlink() {
		// The link path is read back from the text field; it holds a real path only while
		// updateText has enabled this button.
		final boolean done = createSymlink(this.gPanSource.getFile(), new File(this.gTxtFullSinkName.getText()));
		if (!done) {
			// The relaunch blocks until the elevated process ends, so updateText then sees any
			// link it made and turns the field red with "already exists".
			relaunchJar(this.gPanSource.getFile(), new File(this.gTxtFullSinkName.getText()));
			updateText();
		}
	}

	/**
	 * Files.createSymbolicLink takes the link path first and the target second. A
	 * FileSystemException, including FileAlreadyExistsException as a subclass, returns false with
	 * no dialog so the caller can retry elevated; any other exception is shown and also returns
	 * false.
	 */
	private static boolean createSymlink(File pSource, File pSink) {
		try {
			Files.createSymbolicLink(pSink.toPath(), pSource.toPath());
			JcUDialog.showMessage(null, "Success: Symbolic link created.");
			return true;

		} catch (FileSystemException e) {
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			JcUDialog.showError(e);
			return false;
		}
	}

	/**
	 * Waits for the process to exit; exit code 0 returns silently, otherwise stdout and stderr are
	 * shown together with the code.
	 */
	private static void runCommand(String pCommand) {
		try {
			Process process = Runtime.getRuntime().exec(pCommand);
			final int code = process.waitFor();
			if (code == 0) return;

			String msg = JcUInputStream.readAllString(process.getInputStream());
			String err = JcUInputStream.readAllString(process.getErrorStream());
			JcUDialog.showMessage(null, "Ran command: " + pCommand + "\n\nReturn Code: " + code + "\n\nMSG: " + msg + "\n\nERR: " + err);
		} catch (Exception e1) {
			JcUDialog.showError(null, "Ran command: " + pCommand + "\n\nGot error: " + e1 + "\n\n" + JcUStackTrace._toString(e1.getStackTrace()));
		}
	}

	private static void relaunchJar(File pSource, File pSink) {
		File thisJar = JcEnvironmentApplication.getJarFile(JcCreateSymbolicLink.class);
		// Elevation starts "java -jar", so it needs an actual .jar file.
		if (!thisJar.getName().endsWith(".jar")) {
			if (!DEBUG) {
				JcUDialog.showWarning(null, "Cannot run elevated admin launch, because this app is not contained inside a .jar file: " + thisJar.getAbsolutePath());
				return;
			}
			thisJar = new File("D:\\apps-jc\\JcCreateSymbolicLink.jar");
		}
		// single quotes are doubled so they stay literal inside the PowerShell single-quoted strings
		// The launcher reads the jar path as it is, so it keeps its spaces: powershell.exe joins the
		// tokens that Runtime.exec splits it into, and double quotes, written \" for powershell.exe,
		// keep it one argument when Start-Process hands it on.
		final String jarName = "\\\"" + thisJar.getAbsolutePath().replace("'", "''") + "\\\"";
		// In source and sink, spaces become '?' so each path stays one token for Runtime.exec.
		// runQuickStart turns them back.
		final String srcName = pSource.getAbsolutePath().replace(" ", "?").replace("'", "''");
		final String sinkName = pSink.getAbsolutePath().replace(" ", "?").replace("'", "''");

		// Example: @('-jar', '\"C:\apps\x.jar\"', '-run|C:\My?Dir|D:\L\My?Dir') for source "C:\My
		// Dir" and link "D:\L\My Dir".
		final String argList = "@('-jar', '" + jarName + "', '-run|" + srcName + "|" + sinkName + "')";
		// -Wait keeps Start-Process running until the elevated java exits, which makes waitFor in
		// runCommand wait for the link attempt too.
		final String command = "powershell.exe Start-Process -verb RunAs java.exe -ArgumentList " + argList + " -Wait";

		runCommand(command);
	}

	private void browse() throws IOException {
		// When the field holds an error message or the link does not exist yet, the explorer opens
		// the sink folder instead.
		final File link = new File(this.gTxtFullSinkName.getText());
		if (link.exists()) {
			JcEnvironmentDesktop.showInFileExplorer(link);
		} else {
			JcEnvironmentDesktop.showInFileExplorer(this.gPanSink.getFile());
		}
	}

}
