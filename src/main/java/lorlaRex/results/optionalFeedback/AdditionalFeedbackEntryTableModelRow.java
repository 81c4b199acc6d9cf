package lorlaRex.results.optionalFeedback;

import uk.ac.aber.users.nns.marking.Feedback;

/*****************************************************************************************************************************************
 * <p>
 * One row of the students module feedback entry table: the heading of a graded task, an optional comment of a task, or a general
 * comment that belongs to no task
 * <p>
 * ****************************************************************************************************************************************
 */

public class AdditionalFeedbackEntryTableModelRow
{
    public static final int TASK = 0;
    public static final int TASKADDITIONAL = 1;
    public static final int ADDITIONAL = 2;

    private Boolean checkbox = false;
    private Feedback feedback;
    private int kind;
    private boolean duplicate;

    public AdditionalFeedbackEntryTableModelRow(Feedback feedback, int kind)
    {
        this.feedback = feedback;
        this.kind = kind;
    }

    public Boolean getCheckbox()
    {
        return checkbox;
    }

    public void setCheckbox(Boolean checkbox)
    {
        this.checkbox = checkbox;
    }

    public String getFeedbackText()
    {
        return feedback.getText();
    }

    /**
     * A blank text deletes the comment: it is no longer ticked, and false tells the model to remove the row.
     */
    public boolean setFeedbackText(String text)
    {
        feedback.setText(text);
        if (text.isBlank())
        {
            checkbox = false;
            return false;
        }
        return true;
    }

    public Feedback getFeedback()
    {
        return feedback;
    }

    public void setDuplicate(boolean duplicate)
    {
        this.duplicate = duplicate;
    }

    public boolean isTask()
    {
        return kind == TASK;
    }

    public boolean isTaskAdditional()
    {
        return kind == TASKADDITIONAL;
    }

    public boolean isAdditional()
    {
        return kind == ADDITIONAL;
    }
}
