/*
 * Tests the marking panel through its table models. Each test writes a small scheme to a temporary
 * directory and builds LorlaRex from it. It then sets values in the grades and feedback tables as
 * a user would. The checks cover the feedback rows, the message, the count column and the
 * renderer. The scheme has one general comment, a graded Report task with options A, B, C and two
 * comments, and a marked Code quality task.
 */
package lorlaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlaRex.results.GradesEntry;
import lorlaRex.results.GradesTableModel;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableCellRenderer;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableModel;

public class LorlaRexTest
{
    private LorlaRex lorlaRex;
    private GradesEntry gradesEntry;
    private GradesTableModel grades;
    private JTable feedbackTable;
    private AdditionalFeedbackEntryTableModel feedback;

    @BeforeEach
    void readScheme(@TempDir Path dir) throws Exception
    {
        Path scheme = dir.resolve("scheme.txt");
        // The general comment comes before Report, and Code quality has a colon but no options, so
        // it is a marked task.
        Files.writeString(scheme, "# scheme\n- Well presented overall\nReport: A, B, C\n- Good structure\n- Needs more references\nCode quality:\n");
        lorlaRex = new LorlaRex(scheme.toString());
        gradesEntry = lorlaRex.getGradesEntry();
        grades = gradesEntry.getGradesTableModel();
        feedbackTable = gradesEntry.getAdditionalFeedbackTable();
        // The cast gives the tests the feedback model's own row-editing behaviour.
        feedback = (AdditionalFeedbackEntryTableModel) feedbackTable.getModel();
    }

    /**
     * Joins each row of the feedback column with "|", so one string shows both the rows and their
     * order.
     */
    private String feedbackTexts()
    {
        String texts = "";
        for (int row = 0; row < feedback.getRowCount(); row++)
        {
            texts += feedback.getValueAt(row, AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN) + "|";
        }
        return texts;
    }

    @Test
    void typingAGradeRefillsFeedbackAndMessage()
    {
        // Before any grade, only the general comment is listed, because a task's rows appear only
        // once it has a grade.
        assertEquals(2, grades.getRowCount());
        assertEquals("Report", grades.getValueAt(0, GradesTableModel.TASKCOLUMN));
        assertEquals("Code quality", grades.getValueAt(1, GradesTableModel.TASKCOLUMN));
        assertEquals("Well presented overall|", feedbackTexts());

        // Choosing B puts Report's heading and its two comments ahead of the general comment; the
        // message has no comment lines because nothing is ticked.
        grades.setValueAt("B", 0, GradesTableModel.GRADECOLUMN);
        assertEquals("B", grades.getValueAt(0, GradesTableModel.GRADECOLUMN));
        assertEquals("Report|Good structure|Needs more references|Well presented overall|", feedbackTexts());
        assertEquals("Report: B\n", gradesEntry.getFeedbackMessage());
        assertEquals(1, lorlaRex.getCurrentSelectedGradeIndex());

        // "Z" is not one of A, B, C, so the grade stays B.
        grades.setValueAt("Z", 0, GradesTableModel.GRADECOLUMN);
        assertEquals("B", grades.getValueAt(0, GradesTableModel.GRADECOLUMN));

        // "---" clears the grade: the cell reads "" and the message becomes empty.
        grades.setValueAt("---", 0, GradesTableModel.GRADECOLUMN);
        assertEquals("", grades.getValueAt(0, GradesTableModel.GRADECOLUMN));
        assertEquals("", gradesEntry.getFeedbackMessage());
    }

    @Test
    void typingAMark()
    {
        // The leading space is accepted and parsed as 12.5, "abc" is rejected and keeps 12.5, and
        // "" clears the mark to null; a marked task has no count, so that column is null.
        grades.setValueAt(" 12.5", 1, GradesTableModel.GRADECOLUMN);
        assertEquals(new BigDecimal("12.5"), grades.getValueAt(1, GradesTableModel.GRADECOLUMN));
        grades.setValueAt("abc", 1, GradesTableModel.GRADECOLUMN);
        assertEquals(new BigDecimal("12.5"), grades.getValueAt(1, GradesTableModel.GRADECOLUMN));
        grades.setValueAt("", 1, GradesTableModel.GRADECOLUMN);
        assertNull(grades.getValueAt(1, GradesTableModel.GRADECOLUMN));
        assertNull(grades.getValueAt(1, GradesTableModel.ADDITIONALCOLUMN));
    }

    @Test
    void tickingAndDeletingComments()
    {
        // After A, the rows are Report (0), Good structure (1), Needs more references (2) and Well
        // presented overall (3). Ticking 1 and 3 counts 1 for the task, since the general comment
        // is not the task's.
        grades.setValueAt("A", 0, GradesTableModel.GRADECOLUMN);
        feedback.setValueAt(true, 1, AdditionalFeedbackEntryTableModel.CHECKCOLUMN);
        feedback.setValueAt(true, 3, AdditionalFeedbackEntryTableModel.CHECKCOLUMN);
        assertEquals(1, grades.getValueAt(0, GradesTableModel.ADDITIONALCOLUMN));
        assertEquals("Report: A\nGood structure\nWell presented overall\n", gradesEntry.getFeedbackMessage());

        // Row 1 is edited, and blanking row 2 removes it from the table.
        feedback.setValueAt("Clear structure", 1, AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN);
        feedback.setValueAt(" ", 2, AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN);
        assertEquals("Report|Clear structure|Well presented overall|", feedbackTexts());

        // the rows belong to the task: a new grade keeps the tick and the edit, and the deleted row stays out
        grades.setValueAt("C", 0, GradesTableModel.GRADECOLUMN);
        // The rows are the same objects as before, so regrading keeps both the edit and the
        // removal.
        assertEquals("Report|Clear structure|Well presented overall|", feedbackTexts());
        assertEquals(true, feedback.getValueAt(1, AdditionalFeedbackEntryTableModel.CHECKCOLUMN));
        assertEquals("Report: C\nClear structure\nWell presented overall\n", gradesEntry.getFeedbackMessage());
    }

    @Test
    void rendererColoursAndRowHeights()
    {
        grades.setValueAt("A", 0, GradesTableModel.GRADECOLUMN);
        AdditionalFeedbackEntryTableCellRenderer renderer = (AdditionalFeedbackEntryTableCellRenderer) feedbackTable.getColumnModel()
                .getColumn(AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN).getCellRenderer();

        renderer.getTableCellRendererComponent(feedbackTable, "Report", false, false, 0, 1);
        // Row 0 is Report's heading and gets the dark red border, without the grey background.
        assertEquals(Color.decode("#7F1212"), ((LineBorder) renderer.getBorder()).getLineColor());
        assertFalse(Color.LIGHT_GRAY.equals(renderer.getBackground()));
        renderer.getTableCellRendererComponent(feedbackTable, "Good structure", false, false, 1, 1);
        // A task comment row is drawn grey with a dark green border.
        assertEquals(Color.LIGHT_GRAY, renderer.getBackground());
        assertEquals(Color.decode("#006400"), ((LineBorder) renderer.getBorder()).getLineColor());

        // The long text wraps in the narrow column, so the recalculated height of row 1 exceeds
        // that of row 2, "Needs more references".
        feedback.setValueAt("A long comment that wraps over several lines of the narrow feedback column", 1, AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN);
        renderer.updateRowHeights(feedbackTable);
        assertTrue(feedbackTable.getRowHeight(1) > feedbackTable.getRowHeight(2));
    }
}
