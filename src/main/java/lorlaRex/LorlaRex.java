/*
 * Builds the marking panel from a plain-text scheme file and shows it in a window. The constructor
 * reads the file line by line. Task lines become GradesTableModelRow objects, and dash lines
 * become feedback rows that are either general or attached to the latest task. Both lists then go
 * to GradesEntry. main registers the spell-check dictionaries and builds the panel on the calling
 * thread, and only then creates the frame on the Swing event thread. The selected grade index
 * starts at -1 and is read and written only through its accessors.
 */
package lorlaRex;

import io.github.geniot.jortho.SpellChecker;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import lorlaRex.results.GradesEntry;
import lorlaRex.results.GradesTableModelRow;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableModelRow;

import uk.ac.aber.users.nns.marking.Feedback;
import uk.ac.aber.users.nns.marking.GradeType;
import uk.ac.aber.users.nns.marking.Task;

/*****************************************************************************************************************************************
 * <p>
 * LorlaRex: a marker grades a student's work task by task, ticks optional feedback comments and reads the feedback message
 * <p>
 * ****************************************************************************************************************************************
 */

public class LorlaRex
{
    /**
     * Stays -1 until something sets it; the test expects 1 after grade B is chosen from A, B, C.
     */
    private int currentSelectedGradeIndex = -1;
    private GradesEntry gradesEntry;

    /**
     * Reads the marking scheme, a plain text file: "# comment"; "- text" before any task is a general comment; "Report: A, B, C" is a
     * graded task with its grade options; "Code quality:" is a marked task; "- text" under a task is an optional comment of that task.
     */
    public LorlaRex(String schemeFile) throws IOException
    {
        List<GradesTableModelRow> tasks = new Vector<GradesTableModelRow>();
        List<AdditionalFeedbackEntryTableModelRow> additionalFeedback = new Vector<AdditionalFeedbackEntryTableModelRow>();
        // The task that dash lines attach to; while it is still null they become general comments,
        // so those must appear before the first task line.
        GradesTableModelRow task = null;
        for (String line : Files.readAllLines(Path.of(schemeFile)))
        {
            line = line.trim();
            // Trimming comes first, so an indented "#" line is skipped too.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("-"))
            {
                Feedback feedback = new Feedback(line.substring(1).trim());
                if (task == null) additionalFeedback.add(new AdditionalFeedbackEntryTableModelRow(feedback, AdditionalFeedbackEntryTableModelRow.ADDITIONAL));
                else task.getFeedbackRows().add(new AdditionalFeedbackEntryTableModelRow(feedback, AdditionalFeedbackEntryTableModelRow.TASKADDITIONAL));
            }
            else
            {
                // Limit 2 keeps any later colons in the option list: "Report: A, B, C" gives
                // "Report" and " A, B, C", "Code quality:" gives "Code quality" and "", and a line
                // with no colon gives one part.
                String[] parts = line.split(":", 2);
                List<GradeType> gradeOptions = null;
                // An empty, blank or missing option list leaves gradeOptions null, which makes the
                // row a marked task.
                if (parts.length > 1 && !parts[1].isBlank())
                {
                    gradeOptions = new Vector<GradeType>();
                    for (String grade : parts[1].split(","))
                    {
                        gradeOptions.add(new GradeType(grade.trim()));
                    }
                }
                // Replacing task here makes the following dash lines belong to this task.
                task = new GradesTableModelRow(new Task(parts[0].trim()), gradeOptions);
                tasks.add(task);
            }
        }
        // The panel is built once, after the whole scheme has been read.
        gradesEntry = new GradesEntry(this, tasks, additionalFeedback);
    }

    public GradesEntry getGradesEntry()
    {
        return gradesEntry;
    }

    public int getCurrentSelectedGradeIndex()
    {
        return currentSelectedGradeIndex;
    }

    public void setCurrentSelectedGradeIndex(int currentSelectedGradeIndex)
    {
        this.currentSelectedGradeIndex = currentSelectedGradeIndex;
    }

    public static void main(String[] args) throws IOException
    {
        // The "." URL resolves to the folder holding dictionaries.cnf, and "en" selects the
        // language; this runs before the panel is built.
        SpellChecker.registerDictionaries(new URL(SpellChecker.class.getResource("/dictionaries.cnf"), "."), "en");
        // args[0] is the scheme path; a missing argument or a read failure ends main with an
        // exception before any window exists.
        LorlaRex lorlaRex = new LorlaRex(args[0]);
        // The frame is created on the event dispatch thread, after the scheme is fully loaded.
        SwingUtilities.invokeLater(() ->
        {
            JFrame frame = new JFrame("LorlaRex");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(lorlaRex.getGradesEntry());
            frame.pack();
            frame.setVisible(true);
        });
    }
}
