package esac.archive.isssolac.common.constants.client;

import esac.archive.isssolac.sl.web.util.ServerConstants;

/**
 * Constants of the ISS-SolACES retrievals.
 */
public final class IssSolacRetrievalConstants {

	private IssSolacRetrievalConstants() {
	}

	/**
	 * The formats of a metadata answer, with their content type and file extension. The file name
	 * is appended to the content disposition.
	 */
	public enum MetadataReturnType {
		VOTABLE(ServerConstants.CONTENT_TYPE_VOTABLE, "vot"),
		JSON(ServerConstants.CONTENT_TYPE_JSON, "json"),
		CSV(ServerConstants.CONTENT_TYPE_CSV, "csv"),
		ASCII(ServerConstants.CONTENT_TYPE_ASCII, "txt"),
		HTML(ServerConstants.CONTENT_TYPE_HTML, "html");

		private final String contentType;
		private final String fileExtension;

		MetadataReturnType(String contentType, String fileExtension) {
			this.contentType = contentType;
			this.fileExtension = fileExtension;
		}

		public String getContentType() {
			return contentType;
		}

		public String getFileExtension() {
			return fileExtension;
		}

		public String getContentDisposition() {
			return "attachment; filename=";
		}
	}
}
