/*
 * Lets the user collect up to five PDF or image files and upload them. A file comes either from
 * the system document picker (request 332), which copies the chosen document into the cache, or
 * from the camera (request 333), which writes into a file created beforehand and held in
 * selectedFile. onActivityResult checks each file's type and size and adds it to the
 * EntitlementAdapter. The adapter calls back through ItemCountListener so that the empty view
 * follows the list. The upload button passes the files to UploadEntitlementsTask, which reports
 * back through onEntitlementsUploaded.
 */
package de.norlalin.htd.android.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.task.OnEntitlementsUploadedListener;
import de.norlalin.htd.android.lib.task.UploadEntitlementsTask;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ItemCountListener;

public class UploadEntitlementFragment extends FragmentBase implements View.OnClickListener, ItemCountListener, OnEntitlementsUploadedListener {

	@Override
	public String getTAG() {
		return "UploadEntitlement";
	}

	@Override
	public void onItemCountChanged() {
		// Called by the adapter after each add or delete.
		updateEmptyView();
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	// The contract work with PhotoPicker from activity or fragment
	public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

	public EntitlementAdapter entitlementAdapter;
	public FrameLayout buttonsContainer;
	public FrameLayout newButtonsContainer;
	public LinearLayout startMessageContainer;
	public TextView emptyView;
	/**
	 * Read from the arguments in onCreate; it decides only whether the start message is visible
	 * when the view is built.
	 */
	public boolean showStartMessage;
	/**
	 * Null unless a camera photo is pending or a picker result has just cleared it.
	 */
	public EntitlementFile selectedFile;

	public UploadEntitlementFragment() {
	}

	/**
	 * The flag travels in the arguments rather than in a field, so a fragment re-created through
	 * the no-argument constructor still finds it.
	 */
	public UploadEntitlementFragment(boolean showStartMessage){
		Bundle args = new Bundle();
		args.putBoolean("showStartMessage", showStartMessage);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments, as with the no-argument constructor, mean no start message.
		showStartMessage = getArguments() != null && getArguments().getBoolean("showStartMessage");
		// The file the camera writes the photo to, kept while the camera is open, as the screen
		// may be created anew meanwhile.
		if (savedInstanceState != null && savedInstanceState.getString("selectedFile") != null) {
			selectedFile = new EntitlementFile();
			selectedFile.setPath(savedInstanceState.getString("selectedFile"));
			// The name is the last segment of the saved path, so the type check on the camera
			// result still works.
			selectedFile.setName(new File(selectedFile.getPath()).getName());
		}

		// Registers a photo picker activity launcher in multiple-selection mode.
		pickMediaLauncher =
				registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(MAX_ENTITLEMENT_FILES), uris -> {
					// Callback is invoked after the user selects media items or closes the
					// photo picker.
					logSelectedMedia(uris);
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the path is saved; onCreate rebuilds the EntitlementFile from it.
		if (selectedFile != null) {
			outState.putString("selectedFile", selectedFile.getPath());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_upload_entitlement, container, false);

		ListView listView = (ListView)view.findViewById(R.id.entitlement_list);
		// Every new view starts with an empty list; listed files are not saved with the instance
		// state.
		entitlementAdapter = new EntitlementAdapter(new ArrayList<>(), this);
		listView.setAdapter(entitlementAdapter);
		buttonsContainer = (FrameLayout) view.findViewById(R.id.buttons_container);
		newButtonsContainer = (FrameLayout) view.findViewById(R.id.new_buttons_container);
		startMessageContainer = (LinearLayout) view.findViewById(R.id.entitlement_start_message_container);
		// The start message shows only when it was requested; btn_continue_entitlement hides it.
		startMessageContainer.setVisibility(showStartMessage ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btn_upload_filesystem).setOnClickListener(this);
		view.findViewById(R.id.btn_upload_start).setOnClickListener(this);
		view.findViewById(R.id.btn_new_file).setOnClickListener(this);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		view.findViewById(R.id.btn_continue_entitlement).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		// Shows the empty text at once, as the list starts with no items.
		updateEmptyView();
		return view;
	}

	public final void updateEmptyView() {
		// Visible exactly when the list has no items; the null check covers calls made before
		// onCreateView has built the adapter.
		emptyView.setVisibility(entitlementAdapter == null || entitlementAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Limits both the size of the list, checked before the picker or the camera opens, and the
	 * photo picker's selection.
	 */
	private static final int MAX_ENTITLEMENT_FILES = 5;
	/**
	 * Size limit in bytes.
	 */
	private static final int MAX_FILE_SIZE = 5000000;



	public final boolean isFileSizeOk(String path) {
		File file = new File(path);
		// A missing file counts as failing. Sizes up to and including the limit pass: 5000000
		// bytes is accepted, 5000001 is rejected.
		return file.exists() && file.length() < MAX_FILE_SIZE + 1L;
	}

	public final boolean isAllowedFileType(String name) {
		// Case-insensitive suffix check: "SCAN.PDF" passes, "scan.heic" fails.
		String nameLow = name.toLowerCase();
		return nameLow.endsWith(".pdf") || nameLow.endsWith(".jpg") || nameLow.endsWith(".jpeg")
				|| nameLow.endsWith(".png") || nameLow.endsWith(".jpe") || nameLow.endsWith(".jfif");
	}

	public final void showInfoDialog(String message) {
		HtdDialog.Info.show(getContext(), message);
	}

	/**
	 * Handles the results of the file picker and the camera.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//Case 1: Result from FileSystem
		if (requestCode == 332 && resultCode == Activity.RESULT_OK) {
			// Clears any photo file left over from an earlier camera launch, as this branch does
			// not use it.
			selectedFile = null;
			Uri fileUri = data.getData();
			// The file checked and later uploaded is this cache copy, not the original document.
			File file = FileUtil.storeFileInCacheFolder(getContext(), fileUri);
			if (file != null) {
				// Size is checked before type, so a file that is both too large and of the wrong
				// type reports the size error.
				if(!isFileSizeOk(file.getAbsolutePath())){
					showInfoDialog(getString(R.string.ent_max_size_err));
				} else if(!isAllowedFileType(file.getName())) {
					showInfoDialog(getString(R.string.ent_file_not_allowed_err));
				} else {
					EntitlementFile entitlement = new EntitlementFile();
					entitlement.setName(file.getName());
					entitlement.setPath(file.getAbsolutePath());
					entitlementAdapter.addItem(entitlement);
				}
			} else {
				showInfoDialog(getString(R.string.ent_failed_to_get_file_err));
			}
			//Case 2: Result from Camera
		} else if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
			// Relies on selectedFile being set in onClick or restored in onCreate; its ".jpg" name
			// from createImageFile passes this check.
			if (isAllowedFileType(selectedFile.getName())) {

				// A photo that is too large is scaled down in place and still listed, instead of
				// being rejected like a picked file.
				if (!isFileSizeOk(selectedFile.path)) {
					File file = new File(selectedFile.getPath());
					FileUtil.saveScaledPhotoToFile(file);
				}

				entitlementAdapter.addItem(selectedFile);
			} else {
				showInfoDialog(getString(R.string.ent_file_not_allowed_err));
			}
		}
	}

	public final boolean requestCameraPermission(int requestCode) {
		//Get list of missing permissions from manifest
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(getContext(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}

		FragmentActivity fragmentActivity = getActivity();
		// A missing activity cannot ask, so the method reports true and lets the caller go on; an
		// empty list means the permission is already granted.
		if (fragmentActivity == null || listPermissionsNeeded.size() <= 0) return true;

		ActivityCompat.requestPermissions(fragmentActivity,
				listPermissionsNeeded.toArray(new String[0]),
				requestCode);

		// False after asking, so onClick stops handling this tap.
		return false;
	}


	/**
	 * Creates a temporary JPEG file named after the current time.
	 */
	public final File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// createTempFile adds further characters to this prefix, so two photos taken in the same
		// second still get different names.
		String imageFileName = "JPEG_" + timeStamp;
		File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The ".jpg" suffix is what lets isAllowedFileType accept the photo when the camera
		// returns.
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The two button rows swap: btn_new_file shows the source choices, and btn_back or
		// btn_continue_entitlement brings back the main row.
		if (id == R.id.btn_new_file) {
			buttonsContainer.setVisibility(View.GONE);
			newButtonsContainer.setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_upload_start) {
			if (entitlementAdapter.getCount() > 0) {
				Dialog progressDialog = HtdDialog.Progress.showDefault(getActivity());
				// The task gets a new list of File objects built from the adapter, together with
				// the progress dialog.
				UploadEntitlementsTask uploadTask = new UploadEntitlementsTask(getContext(), this, entitlementAdapter.getFiles(), progressDialog);
				uploadTask.execute();
			} else {
				HtdDialog.Info.showNoAttachment(getContext());
			}
		} else if (id == R.id.btn_upload_filesystem) {
			// The limit is checked before opening the picker, so at most one file is added beyond
			// a count of four.
			if (entitlementAdapter.getCount() >= MAX_ENTITLEMENT_FILES) {
				HtdDialog.Info.showFileLimit(getContext());
				return;
			}
			Intent chooseFile;
			chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
			chooseFile.setType("*/*");
			String[] mimeTypes = {"application/pdf","image/*"};
			chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
			startActivityForResult(chooseFile, 332);
		} else if (id == R.id.btn_take_photo) {
			// Permission is checked before the limit; when the permission is requested, the tap
			// ends here.
			if (!requestCameraPermission(101)) {
				return;
			}
			if (entitlementAdapter.getCount() >= MAX_ENTITLEMENT_FILES) {
				HtdDialog.Info.showFileLimit(getContext());
				return;
			}
			Intent photoIntent;
			photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoFile = null;
			try {
				photoFile = createImageFile();

				// Set before the camera starts, so the 333 result knows where the photo was
				// written.
				selectedFile = new EntitlementFile();
				selectedFile.setPath(photoFile.getAbsolutePath());
				selectedFile.setName(photoFile.getName());

			} catch (IOException ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}

			// If the file could not be created, no camera is started and the tap ends silently.
			if (photoFile != null) {
				Context context = getContext();
				// FileProvider needs an authority that matches a provider declared for this
				// package with the same suffix.
				Uri photoUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".htdfileprovider", photoFile);
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(photoIntent, PackageManager.MATCH_DEFAULT_ONLY);
				// Grants read and write access on the URI to every activity that can handle the
				// capture intent, so whichever camera app opens can write the photo.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				startActivityForResult(photoIntent, 333);
			}
		} else if (id == R.id.btn_back) {
			buttonsContainer.setVisibility(View.VISIBLE);
			newButtonsContainer.setVisibility(View.GONE);
		} else if (id == R.id.btn_cancel) {
			// Cancel acts like the back key when a handler is present.
			BackButtonHandler backButtonHandler = getBackButtonHandler();
			if (backButtonHandler != null) {
				backButtonHandler.onBackPressed();
			}
		} else if (id == R.id.btn_continue_entitlement) {
			buttonsContainer.setVisibility(View.VISIBLE);
			newButtonsContainer.setVisibility(View.GONE);
			// Continuing hides the start message for the rest of the view's life.
			startMessageContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The name drives display and the type check; the path drives the size check, scaling and
	 * upload.
	 */
	public class EntitlementFile {

		public String name;

		public String path;

		public String getPath() {
			return path;
		}

		public String getName() { return name; }

		public void setPath(String path) {
			this.path = path;
		}

		public void setName(String name) { this.name = name; }

	}

	public class EntitlementAdapter extends BaseAdapter {
		public List<EntitlementFile> items = new ArrayList<>();
		public ItemCountListener itemCountListener;


		public EntitlementAdapter(List<EntitlementFile> items, ItemCountListener itemCountListener){
			// Keeps the list it is given, replacing the empty list from the field initializer.
			this.items = items;
			this.itemCountListener = itemCountListener;
		}

		public void addItem(EntitlementFile item) {
			items.add(item);
			// The listener is called before the list view refreshes, so the empty view is already
			// updated.
			itemCountListener.onItemCountChanged();
			notifyDataSetChanged();
		}

		/**
		 * Builds a new list on each call, one File per item, in list order.
		 */
		public List<File> getFiles() {
			List<File> files = new ArrayList<>();
			for (EntitlementFile file: items) {
				files.add(new File(file.getPath()));
			}
			return files;
		}

		@Override
		public EntitlementFile getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			EntitlementFile item = getItem(position);
			// EntitlementFile does not override hashCode, so the id is the object's identity hash
			// and stays the same while the item is listed.
			return item.hashCode();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final EntitlementFile file = getItem(position);
			EntitlementViewHolder mViewHolder;
			View mView = convertView;

			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// holder is kept in the tag for reuse.
			if (convertView == null) {
				mViewHolder = new EntitlementViewHolder();
				mView = LayoutInflater.from(getContext()).inflate(R.layout.entitlement_listitem, null);

				mViewHolder.titleView =  (TextView)mView.findViewById(R.id.title);
				mViewHolder.deleteButton = (ImageView) mView.findViewById(R.id.delete_btn);
				mView.setTag(mViewHolder);
			} else {
				mViewHolder = (EntitlementViewHolder)convertView.getTag();
			}

			mViewHolder.titleView.setText(file.getName());
			// A new listener is set on every binding, so a recycled row deletes the item at its
			// current position, not the one it was first built for.
			mViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal by index; notifyDataSetChanged then rebinds every row, so later
					// items move up one position.
					items.remove(position);
					itemCountListener.onItemCountChanged();
					notifyDataSetChanged();
				}
			});
			return mView;
		}

		public class EntitlementViewHolder {
			public TextView titleView;
			public ImageView deleteButton;
		}
	}

	@Override
	public void onEntitlementsUploaded(String errorMessage) {
		// A message for which TextUtil.isFull holds means the upload failed; otherwise the success
		// dialog leads back when it is confirmed.
		if (TextUtil.isFull(errorMessage)) {
			ErrorData errData = new ErrorData.Builder()
					.context(getContext())
					.processName("entitlements")
					.msg(errorMessage)
					.build();
			HtdDialog.Error.show(errData);
		} else {
			HtdDialog.Entitlement.successfulUploadInfo(getContext(), new DialogClickListener(){
				@Override
				public void onPositiveClick() {
					BackButtonHandler backButtonHandler = getBackButtonHandler();
					if (backButtonHandler != null) {
						backButtonHandler.onBackPressed();
					}
				}
			});
		}
	}


	/**
	 * Only logs how many items were chosen in the photo picker.
	 */
	public static void logSelectedMedia(List<Uri> uris) {
		if (!uris.isEmpty()) {
			Logger.d("PhotoPicker", "Number of items selected: " + uris.size());
		} else {
			Logger.d("PhotoPicker", "No media selected");
		}
	}

}
