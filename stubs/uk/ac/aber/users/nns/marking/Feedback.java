package uk.ac.aber.users.nns.marking;

import java.util.List;
import java.util.Vector;

/*****************************************************************************************************************************************
 * <p>
 * Stand-in for the marking library's Feedback, which no registry serves: a feedback comment and the students it was given to
 * <p>
 * ****************************************************************************************************************************************
 */

public class Feedback
{
    private String text;
    private List<String> studentId = new Vector<String>();

    public Feedback(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public List<String> getStudentId()
    {
        return studentId;
    }
}
