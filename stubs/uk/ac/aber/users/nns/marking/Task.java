package uk.ac.aber.users.nns.marking;

/*****************************************************************************************************************************************
 * <p>
 * Stand-in for the marking library's Task, which no registry serves: a task of the marking scheme, known by its name
 * <p>
 * ****************************************************************************************************************************************
 */

public class Task
{
    private String name;

    public Task(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
