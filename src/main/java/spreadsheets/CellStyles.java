/*
 * Creates the fonts and cell styles for one Apache POI workbook in the constructor and keeps them
 * as public final fields. Alongside them sit the STR00009 CSV column positions and the header
 * texts of the marks sheet. The styles belong to the workbook passed in, so an instance serves
 * only that workbook. Two styles are built by cloning another and then adding a font or a number
 * format.
 */
package spreadsheets;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The cell styles and header texts of a marks workbook, the parts of the defined name over the
 * summary sheet's student rows, and the STR00009 v1 CSV layout.
 */
public class CellStyles {

	// STR00009 v1: Page,Student Reference,Surname,Forename,Previous,Mark
	public final int STR00009PageColumn = 0;
	/**
	 * Column positions count from 0, so the student reference is the second CSV column.
	 */
	public final int STR00009v1IDColumn = 1;
	public final String STR00009studentReferenceColumnHeading = "Student Reference";
	/**
	 * Columns 2 to 6 bound the ordered student data that follows the reference.
	 */
	public final int STR00009v1firstOrderedStudentColumn = 2;
	public final int STR00009v1lastOrderedStudentColumn = 6;

	// labelPickingForm + labelSummaryMatrix + labelPickingForm is the defined name _SummaryMatrix_
	public final String labelPickingForm = "_";
	/**
	 * With labelPickingForm on both sides this makes "_SummaryMatrix_", the name the test defines
	 * over Summary!$A$4:$G$7.
	 */
	public final String labelSummaryMatrix = "SummaryMatrix";

	public final String headerTotal = "Total";
	public final String headerChecksum = "Checksum";

	public final CellStyle STYLE_WRAP_BOTTOM;
	public final CellStyle STYLE_WRAP_BOTTOM_BOLD;
	public final CellStyle RETURNED_MARK_FILL3;
	public final CellStyle STYLE_ITALIC;
	public final CellStyle STYLE_2DP_ITALIC;

	public CellStyles(XSSFWorkbook workBook) {

		// The two fonts are made once and shared by the styles that use them.
		Font bold = workBook.createFont();
		bold.setBold(true);
		Font italic = workBook.createFont();
		italic.setItalic(true);

		STYLE_WRAP_BOTTOM = workBook.createCellStyle();
		STYLE_WRAP_BOTTOM.setWrapText(true);
		STYLE_WRAP_BOTTOM.setVerticalAlignment(VerticalAlignment.BOTTOM);

		STYLE_WRAP_BOTTOM_BOLD = workBook.createCellStyle();
		// cloneStyleFrom copies the wrap and bottom alignment, so the bold style differs only in
		// its font.
		STYLE_WRAP_BOTTOM_BOLD.cloneStyleFrom(STYLE_WRAP_BOTTOM);
		STYLE_WRAP_BOTTOM_BOLD.setFont(bold);

		RETURNED_MARK_FILL3 = workBook.createCellStyle();
		// The fill colour shows only because the solid pattern is set on the next line.
		RETURNED_MARK_FILL3.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
		RETURNED_MARK_FILL3.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		STYLE_ITALIC = workBook.createCellStyle();
		STYLE_ITALIC.setFont(italic);

		STYLE_2DP_ITALIC = workBook.createCellStyle();
		STYLE_2DP_ITALIC.cloneStyleFrom(STYLE_ITALIC);
		// createDataFormat returns the index of the "0.00" format, adding it if it is new; 55 then
		// shows as 55.00.
		STYLE_2DP_ITALIC.setDataFormat(workBook.createDataFormat().getFormat("0.00"));

	}

}
