package spreadsheets;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class Utils {

	// A student reference is all digits.
	public static boolean isStudentREF(String text) {
		return text.matches("[0-9]+");
	}

	// Progress text for the user.
	public static void appendProgressMessage(String message) {
		System.out.println(message);
	}

	// The letters of a column index from 0: 0 is A, 26 is AA.
	public static String findColumn(int column) {
		return CellReference.convertNumToColString(column);
	}

	// The spreadsheet's row number, from 1, of a row index from 0.
	public static int findRow(int row) {
		return row + 1;
	}

	// Any entry into the range is answered by a warning that shows the message; the user may
	// still go on.
	public static void dontMessTheFormulaMessage(XSSFSheet sheet, CellRangeAddressList addressList, String message) {
		DataValidationHelper helper = sheet.getDataValidationHelper();
		DataValidation validation = helper.createValidation(helper.createCustomConstraint("FALSE"), addressList);
		validation.setErrorStyle(DataValidation.ErrorStyle.WARNING);
		validation.createErrorBox("Copied from the Summary sheet", message);
		validation.setShowErrorBox(true);
		sheet.addValidationData(validation);
	}

}
