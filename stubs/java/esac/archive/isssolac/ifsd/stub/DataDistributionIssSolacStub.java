package esac.archive.isssolac.ifsd.stub;

import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.isssolac.ifsd.model.actions.IDataDistributionIssSolac;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * Stand-in for the ISS-SolACES data distribution server, which can't be had here: a products
 * folder (the setting datadistribution.products) where OBSERVATION_ID/ holds an observation's
 * product files and postcards/OBSERVATION_ID.png its postcard. What is found is packed into one
 * TAR file, whose path is the location; a single postcard is its own location.
 */
public class DataDistributionIssSolacStub implements IDataDistributionIssSolac {

	private final File productsFolder;

	public DataDistributionIssSolacStub(String productsFolder) {
		this.productsFolder = new File(productsFolder);
	}

	/**
	 * Each element's product files whose names contain its FILE_TYPE and IMAGE_TYPE, where given.
	 */
	public RetrievalResultbean retrieveData(RetrievalBean retrievalBean) throws RemoteException {
		List<File> files = new ArrayList<File>();
		for (RetrievalElement element : retrievalBean.getRetrievalElements()) {
			String fileType = (String) element.getParameters().get("FILE_TYPE");
			String imageType = (String) element.getParameters().get("IMAGE_TYPE");
			File[] found = new File(productsFolder, (String) element.getParameters().get("OBSERVATION_ID")).listFiles(
					(folder, name) -> (fileType == null || name.contains(fileType)) && (imageType == null || name.contains(imageType)));
			if (found != null) {
				Arrays.sort(found);
				files.addAll(Arrays.asList(found));
			}
		}
		return locate(files, false);
	}

	public RetrievalResultbean retrievePostcards(RetrievalBean retrievalBean) throws RemoteException {
		List<File> files = new ArrayList<File>();
		for (RetrievalElement element : retrievalBean.getRetrievalElements()) {
			File postcard = new File(productsFolder, "postcards/" + element.getParameters().get("OBSERVATION_ID") + ".png");
			if (postcard.isFile()) {
				files.add(postcard);
			}
		}
		return locate(files, files.size() == 1);
	}

	private RetrievalResultbean locate(List<File> files, boolean single) throws RemoteException {
		RetrievalResultbean retrievalResultbean = new RetrievalResultbean();
		if (single) {
			retrievalResultbean.getDataLocationsArray().add(files.get(0).getPath());
		} else if (!files.isEmpty()) {
			try {
				File tar = File.createTempFile("ISS-SolACES-", ".tar");
				tar.deleteOnExit();
				try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
					out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
					for (File file : files) {
						out.putArchiveEntry(new TarArchiveEntry(file, file.getParentFile().getName() + "/" + file.getName()));
						Files.copy(file.toPath(), out);
						out.closeArchiveEntry();
					}
				}
				retrievalResultbean.getDataLocationsArray().add(tar.getPath());
			} catch (IOException e) {
				throw new RemoteException("Packing the TAR failed: " + e.getMessage(), e);
			}
		}
		return retrievalResultbean;
	}
}
