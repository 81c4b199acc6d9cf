/*
 * Holds the optional feedback entries shown for one student, each row backed by an
 * AdditionalFeedbackEntryTableModelRow and shown as a checkbox and editable feedback text. Ticking
 * a box stores the value on the row, then tells the GradesEntry panel that data changed and to
 * redisplay its feedback message. When editing the text makes the row report itself deleted, the
 * row is removed. The renderer in this package reads rows through getComponent, which returns null
 * for a missing row instead of throwing.
 */
package lorlaRex.results.optionalFeedback;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import lorlaRex.results.GradesEntry;

/*****************************************************************************************************************************************
 * <p>
 * This class is the model for the table which posts and retrieves data to the students module feedback entry table
 * <p>
 * ****************************************************************************************************************************************
 */

public class AdditionalFeedbackEntryTableModel extends AbstractTableModel
{
    /**
     * columns names only the first two, so getColumnCount reports 2; COUNTCOLUMN yields the number
     * of student ids on the row's feedback only when asked for directly.
     */
    public static final int CHECKCOLUMN = 0;
    public static final int FEEDBACKCOLUMN = 1;
    public static final int COUNTCOLUMN = 2;


    private String[] columns = {"Included", "Feedback"};
    private List<AdditionalFeedbackEntryTableModelRow> components = new Vector<AdditionalFeedbackEntryTableModelRow>();
    /**
     * Panel told when a checkbox changes or a row is added.
     */
    private GradesEntry gradesPanel;

    public AdditionalFeedbackEntryTableModel(GradesEntry gradesPanel)
    {
        //store off the tab panel for later use in this model
        this.gradesPanel = gradesPanel;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public int getRowCount()
    {
        return components.size();
    }

    public Object getValueAt(int rowNum, int columnNum)
    {

        if (components == null)
        {
            return null;
        }
        // Out-of-range rows and lookups that throw are printed and answered with null rather than
        // passing an exception to the table.
        if (rowNum >= components.size())
        {
            System.out.println("row: " + rowNum + " comps size: " + components.size());
            return null;
        }
        try
        {


            switch (columnNum)
            {
                case CHECKCOLUMN:
                    return components.get(rowNum).getCheckbox();

                case FEEDBACKCOLUMN:
                    return components.get(rowNum).getFeedbackText();

                case COUNTCOLUMN:
                    // The count of student ids attached to this feedback entry.
                    return components.get(rowNum).getFeedback().getStudentId().size();
            }
        }
        catch (Exception e)
        {
            System.out.println("Here is the problem. How can this happen?" + "row: " + rowNum + " comps size: " + components.size());
            System.out.println(e);
        }
        return null;
    }

    public String getColumnName(int columnNum)
    {
        return columns[columnNum];
    }

    /**
     * Boolean.class makes JTable draw and edit the first column as a checkbox, while String.class
     * shows the feedback as text.
     */
    public Class<?> getColumnClass(int columnNum)
    {
        switch (columnNum)
        {
            case CHECKCOLUMN:
                return Boolean.class;
            case FEEDBACKCOLUMN:
                return String.class;
            case COUNTCOLUMN:
                return null;
        }
        return null;
    }

    public boolean isCellEditable(int rowNum, int columnNum)
    {
        return true;
    }

    public void setValueAt(Object value, int rowNum, int columnNum)
    {
        AdditionalFeedbackEntryTableModelRow component = components.get(rowNum);
        if (columnNum == CHECKCOLUMN)
        {
            // The cast expects a Boolean, as the checkbox editor supplies.
            component.setCheckbox((Boolean) value);
            this.fireTableCellUpdated(rowNum, columnNum);
            this.gradesPanel.dataModelChanged();
            this.gradesPanel.displayFeedbackMessage();
        }
        if (columnNum == FEEDBACKCOLUMN)
        {
            // setFeedbackText returns false when the entry is to be deleted; the row is then
            // removed, which fires a full data change and shifts later rows up.
            boolean notDeleted = component.setFeedbackText((String) value);
            if (!notDeleted)
            {
                removeRow(rowNum);
                System.out.println("DELETED");
            }
        }
    }

    public AdditionalFeedbackEntryTableModelRow getComponent(int rowNum)
    {
        if (rowNum >= components.size())
        {
            System.out.println("AdditionalFeedbackEntryTableModelRow row: " + rowNum + " comps size: " + components.size());
            return null;
        }

        return components.get(rowNum);
    }

    /**
     * Adding a row also refreshes the panel's feedback message, which removeRow does not do.
     */
    public void addRow(AdditionalFeedbackEntryTableModelRow row)
    {
        components.add(row);
        fireTableDataChanged();
        this.gradesPanel.displayFeedbackMessage();
    }

    public AdditionalFeedbackEntryTableModelRow removeRow(int rowNum)
    {
        AdditionalFeedbackEntryTableModelRow temp = components.get(rowNum);
        components.remove(rowNum);
        fireTableDataChanged();
        return temp;
    }

    public void clearTable()
    {
        components.clear();
        fireTableDataChanged();
    }

    public List<AdditionalFeedbackEntryTableModelRow> getComponents()
    {
        return components;
    }

    /**
     * Only flags the row; no table event is fired here.
     */
    public void markAsDuplicate(int row)
    {
        components.get(row).setDuplicate(true);
    }
}
