package uk.ac.aber.users.nns.marking;

/*****************************************************************************************************************************************
 * <p>
 * Stand-in for the marking library's GradeType, which no registry serves: one grade option and its text
 * <p>
 * ****************************************************************************************************************************************
 */

public class GradeType
{
    private String grade;

    public GradeType(String grade)
    {
        this.grade = grade;
    }

    public String getGrade()
    {
        return grade;
    }
}
