package spreadsheets;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The caller's part of OrderedSummarySheet. Arguments: input .xlsx, summary sheet name, STR00009
 * CSV, pass mark, output .xlsx.
 */
public class MarksInputExample {

	public static void main(String[] args) throws IOException {

		XSSFWorkbook workBook;
		try (FileInputStream in = new FileInputStream(args[0])) {
			workBook = new XSSFWorkbook(in);
		}
		OrderedSummarySheet marksInput = new OrderedSummarySheet(workBook, workBook.getSheet(args[1]),
				new CellStyles(workBook), Double.parseDouble(args[3]));
		System.out.println("MarksInput built: " + marksInput.addStudents(args[2]));
		try (FileOutputStream out = new FileOutputStream(args[4])) {
			workBook.write(out);
		}
		workBook.close();

	}

}
