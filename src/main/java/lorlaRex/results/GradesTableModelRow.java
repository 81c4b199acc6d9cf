/*
 * Holds the state of one task: its Task, its grade options (null for a marked task), the chosen
 * grade or typed mark, a heading row and the task's feedback rows. The heading is made once, from
 * the task name with kind TASK, and GradesEntry shows it above the feedback rows when the task has
 * a grade. The table is refilled from this same feedbackRows list each time, so ticks and edits on
 * these rows survive a change of grade.
 */
package lorlaRex.results;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableModelRow;

import uk.ac.aber.users.nns.marking.Feedback;
import uk.ac.aber.users.nns.marking.GradeType;
import uk.ac.aber.users.nns.marking.Task;

/*****************************************************************************************************************************************
 * <p>
 * One task of the students grade table: its grade options (null for a marked task), the grade chosen or the mark typed, and its
 * feedback rows, which stay with the task while the feedback table is refilled
 * <p>
 * ****************************************************************************************************************************************
 */

public class GradesTableModelRow
{
    private Task task;
    private List<GradeType> gradeOptions;
    /**
     * Used by graded tasks; null until a grade is chosen.
     */
    private GradeType grade;
    /**
     * Used by marked tasks; null until a mark is typed.
     */
    private BigDecimal mark;
    private AdditionalFeedbackEntryTableModelRow heading;
    /**
     * Filled by the scheme reader through getFeedbackRows and never replaced, so the row objects
     * persist across table refills.
     */
    private List<AdditionalFeedbackEntryTableModelRow> feedbackRows = new Vector<AdditionalFeedbackEntryTableModelRow>();

    public GradesTableModelRow(Task task, List<GradeType> gradeOptions)
    {
        this.task = task;
        this.gradeOptions = gradeOptions;
        this.heading = new AdditionalFeedbackEntryTableModelRow(new Feedback(task.getName()), AdditionalFeedbackEntryTableModelRow.TASK);
    }

    public Task getTask()
    {
        return task;
    }

    public List<GradeType> getGradeOptions()
    {
        return gradeOptions;
    }

    /**
     * Only a non-null option list makes this a graded task; an empty option text in the scheme
     * leaves it null.
     */
    public boolean isGrade()
    {
        return gradeOptions != null;
    }

    public GradeType getGrade()
    {
        return grade;
    }

    public void setGrade(GradeType grade)
    {
        this.grade = grade;
    }

    public BigDecimal getMark()
    {
        return mark;
    }

    public void setMark(BigDecimal mark)
    {
        this.mark = mark;
    }

    public AdditionalFeedbackEntryTableModelRow getHeading()
    {
        return heading;
    }

    public List<AdditionalFeedbackEntryTableModelRow> getFeedbackRows()
    {
        return feedbackRows;
    }

    /**
     * Only this task's rows are counted. In the test, ticking "Good structure" and the general
     * comment gives 1.
     */
    public int countAdditionalFeedbackUsed()
    {
        int count = 0;
        for (AdditionalFeedbackEntryTableModelRow row : feedbackRows)
        {
            if (row.getCheckbox()) count++;
        }
        return count;
    }
}
