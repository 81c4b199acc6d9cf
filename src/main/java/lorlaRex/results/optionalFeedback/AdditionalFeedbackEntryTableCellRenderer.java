/*
 * Paints each cell of the optional feedback table with a single reused JTextArea that wraps words
 * and is spell-checked. For each cell, the table's default renderer runs first only to lend its
 * selection-aware colours and font. The cell's text, the row's background and the border are then
 * set from that row's AdditionalFeedbackEntryTableModelRow. updateRowHeights uses the same text
 * area to measure wrapped text and sets each table row to the height of its tallest cell.
 */
package lorlaRex.results.optionalFeedback;

import io.github.geniot.jortho.SpellChecker;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import lorlaRex.utils.Utils;

/*****************************************************************************************************************************************
 * <p>
 * This class renders the cells of the students module feedback entry table
 * <p>
 * ****************************************************************************************************************************************
 */

public class AdditionalFeedbackEntryTableCellRenderer extends JTextArea implements TableCellRenderer
{
    /**
     * Used only for the colours and font it picks, which reflect selection and focus.
     */
    private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

    /**
     * construct our new cell renderer as a wrapping, spell-checked text area.
     */
    public AdditionalFeedbackEntryTableCellRenderer()
    {
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(BorderFactory.createLineBorder(Color.decode(Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK", "#006400")), Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
        // Registers this text area with the JOrtho spell checker.
        SpellChecker.register(this);
    }

    /*****************************************************************************************************************************************
     * <p>
     * Render the cell examining the feedback associated with the cell and setting the appropriate color
     * <p>
     ******************************************************************************************************************************************/
    @Override
    public Component getTableCellRendererComponent(JTable table, Object feedback, boolean isSelected, boolean hasFocus, int row, int column)
    {
        //contents of this have no effect but coloring is dependent on this
        adaptee.getTableCellRendererComponent(table, feedback, isSelected, hasFocus, row, column);
        setForeground(adaptee.getForeground());
        setBackground(adaptee.getBackground());
        setFont(adaptee.getFont());
        this.setText(adaptee.getText());

        if (feedback instanceof String)
        {
            //the 2nd column is where the feedback is displayed.
            this.setText((String) feedback);
            TableColumnModel columnModel = table.getColumnModel();
            // A fixed column width with a very tall height makes the text area wrap its lines at
            // the column's width.
            setSize(columnModel.getColumn(column).getWidth(), 100000);
        }

        // The table's model must be an AdditionalFeedbackEntryTableModel; getComponent gives null
        // for a row past the end.
        AdditionalFeedbackEntryTableModelRow component = ((AdditionalFeedbackEntryTableModel) table.getModel()).getComponent(row);
        if (component == null) return null;

        // Additional rows replace the selection-aware background with light gray.
        if (component.isAdditional() || component.isTaskAdditional())
        {
            setBackground(Color.LIGHT_GRAY);
        }
        // The border is set on every call because this one component paints all cells; without the
        // else branch a task row's border would carry over to later rows.
        if (component.isTask())
        {
            this.setBorder(BorderFactory.createLineBorder(Color.decode(Utils.getProperty("_INPUT_FIELD_TWO_BORDER_COLOUR_DARK", "#7F1212")), Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
        }
        else
        {
            this.setBorder(BorderFactory.createLineBorder(Color.decode(Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK", "#006400")), Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
        }

        return this;
    }

    public void updateRowHeights(JTable table)
    {
        // For each row, the value of every column is laid out at that column's width and the
        // largest preferred height wins; e.g. heights 18 and 52 give the row a height of 52.
        for (int row = 0; row < table.getRowCount(); row++)
        {
            int rowHeight = 0;

            for (int column = 0; column < table.getColumnCount(); column++)
            {
                Object value = table.getValueAt(row, column);
                if (value != null) this.setText(value.toString());
                else this.setText("");
                // Setting the width before reading the preferred size makes the height follow the
                // number of wrapped lines.
                this.setSize(table.getColumnModel().getColumn(column).getWidth(), 1000);

                int h = this.getPreferredSize().height;

                rowHeight = (h > rowHeight) ? h : rowHeight;
            }

            table.setRowHeight(row, rowHeight);
        }
    }
}
