/*
 * Places photos chosen by a clustering response into the edit book's pages, one page after
 * another, while keeping the on-screen editor in step. The calling thread drives the work and
 * blocks on a semaphore or a CountDownLatch each time it posts a UI change with runOnUiThread or
 * waits on a pager, page-add or layout callback, so each step finishes before the next one starts.
 * doProcess first trims the shared page list in EditActivity1.sEditItem to fit the response. Then
 * setPageApi builds LayoutDto objects for each response page, moves the pager there with
 * movePage_init and hands each layout to the page's listener through putPic_Sync. After a full
 * response is placed, makeFrontBack copies the photo with the most faces, or the oldest photo, of
 * the fullest page onto page 0.
 */
package com.fenrorex.dicabook.manager.ai;

import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public class AISyncManager_Simple {
	private String TAG = "AISyncManager_Classic";

	private EditActivity1 mActivity;
	private AI_PutPicManager manager;
	/**
	 * Clustering response pages in placement order; null or empty means nothing is placed and only
	 * the progress dialog is dismissed.
	 */
	private ArrayList<ResponseGetClustering.Page> apiPageLists;

	/**
	 * Taken from manager.fragment in the constructor and used for pager moves, page listeners and
	 * notifyPager.
	 */
	private final IndividualViewFragment individualViewFragment;

	public AISyncManager_Simple(EditActivity1 editActivity,
								 AI_PutPicManager manager,
								 ArrayList<ResponseGetClustering.Page> apiPageLists) {
		this.mActivity = editActivity;
		this.manager = manager;
		this.apiPageLists = apiPageLists;

		individualViewFragment = manager.fragment;
	}


	/**
	 * Runs the whole placement on the calling thread. The semaphore starts with no permits, so
	 * acquire waits until the posted page-count adjustment releases it, and only then does
	 * setPageApi read the trimmed page list. An interrupt while waiting is rethrown unchecked.
	 */
	public void doProcess() {
		// AddPageManager 페이지 개수 수정
		Semaphore mutex = new Semaphore(0);
		setPageCnt_InUI(mutex);
		try {
			mutex.acquire();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		// 클러스터링 API 결과를 토대로 페이지 배치하기
		setPageApi();
	}

	/**
	 * Trims the shared page list on the UI thread and always releases the semaphore afterward,
	 * even when apiPageLists is null, so doProcess does not stay blocked on this step. Pages are
	 * only removed here; missing pages are added later in setPageApi.
	 */
	private void setPageCnt_InUI(Semaphore mutex) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// api 에서 받아온 page수 조절
				if (apiPageLists != null) {
					ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
					// More than seven response pages: index 0 is set aside and the list is cut to
					// apiPageLists.size() + 1 entries. For example, 12 pages and 9 response pages
					// give nowSize 11 and diff 2, so index 10 is removed twice, leaving 10 pages.
					if (apiPageLists.size() > 7) {
						Integer currTitleSize = EditActivity1.sEditItem.getBookTitleSize();
						int nowSize = pageDtoLists.size() - 1;
						int changeSize = apiPageLists.size() + 1;
						if (apiPageLists.size() < nowSize) {
							int diff = nowSize - apiPageLists.size();
							for (int i = 0; i < diff; i++) {
								pageDtoLists.remove(changeSize);
							}
							afterChangePage(currTitleSize);
						}
					} else {
						// Seven or fewer response pages: the list is cut to 9 entries by removing
						// index 9 repeatedly. With 12 pages the loop runs for i = 11, 10 and 9,
						// three removals, leaving indices 0 to 8.
						if (pageDtoLists != null && pageDtoLists.size() > 9 - 1) {
							Integer currTitleSize = EditActivity1.sEditItem.getBookTitleSize();
							int nowSize = pageDtoLists.size() - 1;
							for (int i = nowSize; i >= 9; i--) {
								pageDtoLists.remove(9);
							}
							afterChangePage(currTitleSize);
						}
					}
				}
				mutex.release();
			}
		});
	}

	/**
	 * Writes back the title size read before the pages were removed, then refreshes the pager and
	 * the cover price; it is called on the UI thread from setPageCnt_InUI.
	 */
	private void afterChangePage(Integer currTitleSize) {
		EditActivity1.sEditItem.setBookTitleSize(currTitleSize);
		individualViewFragment.notifyPager();
		mActivity.updateCoverPrice();
	}

	/**
	 * Replaces the layouts of the page at position with one new layout holding photoForAiUse,
	 * centred in the left half of the spread, then moves the pager and places the picture through
	 * putPic_Sync. The result is that method's: true means stop, either because the stop flag is
	 * set or because no page listener exists.
	 */
	public boolean setLeftLayoutDto(GetClusteringManager.PhotoForAiUse photoForAiUse, int position) {
		Log.d(TAG, "setLeftLayoutDto");

		ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
		PageDto sPageDto = pageDtoLists.get(position);
		sPageDto.setBookDistance(0);
		sPageDto.setRoundRatio(0);


		String pageid = sPageDto.getPageId();

		ArrayList<LayoutDto> newList = new ArrayList<LayoutDto>();

		// 새로 넣으려는 layoutDto
		LayoutDto sLayoutDto = new LayoutDto();

		BookTypeSizeUtil.Rect2 startRectPercent = new BookTypeSizeUtil().getDefault_LayoutRect(EditActivity1.sEditItem.getBookSize());
		RectF startRectF = new RectF(startRectPercent.layRect_L);
		sLayoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
		sLayoutDto.setLayoutRectF(startRectF);
		sLayoutDto.pageId = pageid;

		// 현재 시간으로 id값
		String layoutId = pageid + System.currentTimeMillis() + "0";
		sLayoutDto.savedPageSize = pageDtoLists.size();
		sLayoutDto.uiImageOrientation = 0;
		sLayoutDto.setLayoutId(layoutId);


		float[] book1_WH = EditActivity1.sEditItem.getBookWH(true);
		float[] bookN_WH = EditActivity1.sEditItem.getBookWH(false);
		int booktitlesize = EditActivity1.sEditItem.getBookTitleSize();

		float pageW = startRectF.width();
		float pageH = startRectF.height();
		float bookW;
		float bookH;

		// 앞면 레이아웃 보관
		ArrayList<LayoutDto> backLayoutLists = new ArrayList<LayoutDto>();
		// Page 0 uses the first-page width plus the title size, and the photo rect is scaled by
		// the ratio of first-page size to normal-page size. Only on page 0 are existing layouts
		// whose isFront check passes kept; they are appended after the new layout.
		if (position == 0) {
			bookW = book1_WH[0] + booktitlesize;


			// 펼쳐놓은 책
			// page 0 전용
			// 가로 가운데로 두기 위한 각종 비율
			bookH = book1_WH[1];
			float w1W_ratio = book1_WH[0] / bookN_WH[0];
			float w1H_ratio = bookH / bookN_WH[1];
			pageW = startRectF.width() * w1W_ratio;
			pageH = startRectF.height() * w1H_ratio;
			ArrayList<LayoutDto> layoutDtoLists = sPageDto.getLayoutDtoLists();
			for (int i = 0; i < layoutDtoLists.size(); i++) {
				LayoutDto layoutDto = layoutDtoLists.get(i);
				if (layoutDto.isFront(EditActivity1.sEditItem, sPageDto)) {
					backLayoutLists.add(layoutDto);
				}
			}
		} else {
			bookW = bookN_WH[0];
			bookH = bookN_WH[1];
		}

		// 책 왼쪽 면의 가운데
		float middle = bookW / 2.0f;
		float sideG = middle - bookW / 2.0f / 2.0f;
		float tb = bookH / 2.0f;


		startRectF.left = sideG - pageW / 2.0f;
		startRectF.top = tb - pageH / 2.0f;
		startRectF.right = sideG + pageW / 2.0f;
		startRectF.bottom = tb + pageH / 2.0f;


		sLayoutDto.setLayoutRectF(startRectF);
		sLayoutDto.pageId = pageid;
		newList.add(sLayoutDto);
		if (backLayoutLists.size() > 0) {
			// 기존 레이아웃 넣기
			newList.addAll(backLayoutLists);
		}
		// On any page other than 0 the new list holds only the new layout, so every earlier layout
		// of that page is dropped.
		sPageDto.setLayoutDtoLists(newList);

		PictureDto changePic = new PictureDto(photoForAiUse);
		sLayoutDto.setPicDto(changePic);
		// The image rect is fitted to the book size without the title. The pager is then moved to
		// the index equal to the current page count before the picture is put.
		float[] bookWH_TitleExcept = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, position);
		sLayoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, sPageDto, changePic, bookWH_TitleExcept[0], bookWH_TitleExcept[1]);
		movePage_init(EditActivity1.sEditItem.getPageDtoLists().size());

		return putPic_Sync(sPageDto, sLayoutDto, position);
	}


	/**
	 * Chooses a photo for page 0 from the pages after it and places it there with
	 * setLeftLayoutDto. The first loop keeps the pages tied for the most layouts in backPageLists,
	 * with count as that maximum. For example, layout counts 3, 5, 5, 2 on pages 1 to 4 end with
	 * pages 2 and 3, and only the first of these is used.
	 */
	private void makeFrontBack() {
		// 첫장에 넣을 사진 고르기
		// user 사진 얼굴 수
		// 사진 찍은 시간
		Log.d(TAG, AndroidUtils.FunLog + " makeFrontBack");
		ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();
		ArrayList<PageDto> backPageLists = new ArrayList<PageDto>();
		int count = -1;
		for(int i = 1; i < pageDtoLists.size(); i++) {
			PageDto pageDto = pageDtoLists.get(i);
			ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
			int size = layoutDtoLists.size();
			if (backPageLists.size() > 0) {
				if (size <= count) {
					if (size == count) {
						backPageLists.add(pageDto);
					}
					continue;
				}
				backPageLists = new ArrayList<>();
				backPageLists.add(pageDto);
			} else {
				// 1장임
				backPageLists.add(pageDto);
			}
			count = size;
		}

		// 얼굴이 제일 많거나 제일 오래된 사진을 1p에 넣기
		PageDto lastPageDto = backPageLists.get(0);
		ArrayList<LayoutDto> layoutDtoLists = lastPageDto.getLayoutDtoLists();
		LayoutDto firstLayoutDto = null;
		int maxFaceCnt = 0;
		// The >= test lets a later layout replace an earlier one with the same face count, so the
		// last layout with the highest count wins.
		for (int i = 0; i < layoutDtoLists.size(); i++) {
			LayoutDto layoutDto = layoutDtoLists.get(i);
			if (layoutDto.getFaceCnt() >= maxFaceCnt) {
				firstLayoutDto = layoutDto;
				maxFaceCnt = layoutDto.getFaceCnt();
			}
		}
		// When no layout has a face, the earliest takenDateTime is chosen instead; the strict <
		// keeps the first of several equal times.
		if (maxFaceCnt == 0) {
			long time = Long.MAX_VALUE;
			for (int i = 0; i < layoutDtoLists.size(); i++) {
				LayoutDto layoutDto = layoutDtoLists.get(i);
				if (layoutDto.takenDateTime < time) {
					time = layoutDto.takenDateTime;
					firstLayoutDto = layoutDto;
				}
			}
		}
		Log.d(TAG, "firstLayoutDto:"+firstLayoutDto);
		// firstLayoutDto stays null when the chosen page has no layouts; in that case only the
		// progress dialog is dismissed.
		if (firstLayoutDto == null) {
			putPicComplete();
			return;
		} else {
			GetClusteringManager.PhotoForAiUse selectPic = null;
			// The photo is matched by original_path without a break, so the last matching entry in
			// takenPhotoForAiUseLists is used. If none matches, nothing is placed and only a log
			// line is written.
			for (int i = 0; i < manager.takenPhotoForAiUseLists.size(); i++) {
				GetClusteringManager.PhotoForAiUse photoForAiUse = manager.takenPhotoForAiUseLists.get(i);
				if (photoForAiUse.original_path.equals(firstLayoutDto.original_path)) {
					selectPic = photoForAiUse;
				}
			}
			if (selectPic == null) {
				Log.d(TAG, "error");
			} else {
				setLeftLayoutDto(selectPic, 0);
				movePage_init(0);
			}
		}

	}

	/**
	 * Walks the response pages in order, adding editor pages when needed, building one layout per
	 * image and placing the layouts one page at a time. Every way out of this method dismisses the
	 * progress dialog, and a complete run also shows the completion toast through moveEnd.
	 */
	private void setPageApi() {
		Log.d(TAG, AndroidUtils.FunLog + "setPageApi");

		if (apiPageLists == null || apiPageLists.size() == 0) {
			putPicComplete();
			return;
		}

		for (int i = 0; i < apiPageLists.size(); i++) {
			ResponseGetClustering.Page apiPage = apiPageLists.get(i);

			int tempPos;
			// dicabook 커버일 때는 표지 있으므로 +1
			if(EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("dicabook")){
				tempPos = i + 1;
			}else {
				tempPos = i;
			}

			ArrayList<PageDto> pageDtoLists = EditActivity1.sEditItem.getPageDtoLists();

			int size = pageDtoLists.size();
			// When the target index is past the end of the list, one page is added at index size,
			// and the thread waits on the latch until the add callback reports. The one-element
			// arrays carry the callback's results out of the anonymous class.
			if (size <= tempPos) {
				CountDownLatch countDownLatch;
				countDownLatch = new CountDownLatch(1);
				boolean[] isSuccess = {false};
				boolean[] isCantAdd = {false};
				AddPageManager addPageManager = new AddPageManager();
				addPageManager.addPageCallback(mActivity, EditActivity1.sEditItem, size, new AddPageManager.AddPageInterface_() {
					@Override
					public void end(boolean isSuccess1, boolean isCantAdd1) {
						Log.d(TAG, AndroidUtils.FunLog + "AddPageManager");
						EditActivity1.isAddDeleteProcessing = false;
						individualViewFragment.notifyPager();
						Log.d(TAG, AndroidUtils.FunLog + "AddPageManager notifyPager");
						isSuccess[0] = isSuccess1;
						isCantAdd[0] = isCantAdd1;
						countDownLatch.countDown();
					}
				});
				try {
					Log.d(TAG, AndroidUtils.FunLog + "AddPageManager await start ");
					countDownLatch.await();
				} catch (InterruptedException e) {
					Log.d(TAG, AndroidUtils.FunLog + "AddPageManager await error" + AndroidUtils.getErrorStr(e));
					errorLog(e, "error 1");

				}
				Log.d(TAG, AndroidUtils.FunLog + "AddPageManager await end ");

				// A failed add cancels the auto placement and dismisses the progress dialog. When
				// isCantAdd is true, the price is refreshed, sort indices are reset and placement
				// continues on the new page. When it is false, makeFrontBack runs and the run ends
				// with the completion toast.
				if (isSuccess[0] == false) {
					mActivity.cancel_AutoPutAI();
					mActivity.dismiss_Progress_AutoPutAI();
					return;
				}
				if (isCantAdd[0] != false) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.updateCoverPrice();
						}
					});

					EditActivity1.sEditItem.setSortIndex();
				} else {
					makeFrontBack();
					putPicComplete();
					moveEnd();
					return;
				}
			}
			ArrayList<LayoutDto> newList = new ArrayList<LayoutDto>();
			PageDto sPageDto = pageDtoLists.get(tempPos);
			sPageDto.setBookDistance(0);
			sPageDto.setRoundRatio(0);
			String pageid = sPageDto.getPageId();
			ArrayList<ResponseGetClustering.Page.Image> imageLists = apiPage.imageAPILists;

			float[] bookWH_TitleExcept = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, tempPos);
			// Each image is matched to the first taken photo whose original_path equals the
			// image's file name. A missing match stops the whole run after dismissing the progress
			// dialog, and the layouts already built for this page are not applied.
			for (int j = 0; j < imageLists.size(); j++) {
				ResponseGetClustering.Page.Image imageApi = imageLists.get(j);

				// 파일 이름이 같은 원본 사진 찾기
				ArrayList<GetClusteringManager.PhotoForAiUse> originPhotoForAIUseLists = manager.takenPhotoForAiUseLists;
				GetClusteringManager.PhotoForAiUse photoForAiUse = null;
				for (int k = 0; k < originPhotoForAIUseLists.size(); k++) {
					GetClusteringManager.PhotoForAiUse candidate = originPhotoForAIUseLists.get(k);
					if (candidate.original_path.equals(imageApi.attributes.fileName)) {
						photoForAiUse = candidate;
						break;
					}
				}
				if (photoForAiUse == null) {
					putPicComplete();
					return;
				}

				LayoutDto sLayoutDto = new LayoutDto();
				sLayoutDto.setImageAPi(imageApi);

				sLayoutDto.setSessionId(EditActivity1.sEditItem.getSessionId());
				sLayoutDto.pageId = pageid;

				// 현재 시간으로 id값
				String layoutId = pageid + System.currentTimeMillis() + j;
				sLayoutDto.setLayoutId(layoutId);

				sLayoutDto.savedPageSize = pageDtoLists.size();
				sLayoutDto.uiImageOrientation = 0;

				PictureDto pictureDto = new PictureDto(photoForAiUse);
				sLayoutDto.setPicDto(pictureDto);
				sLayoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, sPageDto, pictureDto, bookWH_TitleExcept[0], bookWH_TitleExcept[1]);
				newList.add(sLayoutDto);
			}


			// The new list replaces all layouts of the page before the pager moves there and the
			// layouts are put one by one.
			sPageDto.setLayoutDtoLists(newList);

			movePage_init(tempPos);
			boolean isBreak = putPic_Sync(sPageDto, tempPos);

			if (isBreak) {
				putPicComplete();
				return;
			} else {
				// makeFrontBack runs only after the last response page, and only when there were
				// at least eight of them (i >= 7).
				if (i == apiPageLists.size() - 1) {
					if (i >= 7) {
						//ai max 페이지를 받아왔을 때만 하기
						makeFrontBack();
					}
				}
			}

		}


		putPicComplete();
		moveEnd();
	}

	private void checkPicPathEmpty(PageDto pageDto) {
		ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
		for (int i = 0; i < layoutDtoLists.size(); i++) {
			LayoutDto layoutDto = layoutDtoLists.get(i);
			PictureDto picDto = layoutDto.getPicDto();
			if (TextUtils.isEmpty(picDto.original_path)) {
				Log.d(TAG, "");
			}
		}
	}

	private void checkLayoutEmpty(PageDto pageDto) {
		ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
		for (int i = 0; i < layoutDtoLists.size(); i++) {
			LayoutDto layoutDto = layoutDtoLists.get(i);
			if (TextUtils.isEmpty(layoutDto.original_path)) {
				Log.d(TAG, "");
			}
		}
	}

	/**
	 * Stops the auto placement and shows msg as a centred toast. It then records an exception to
	 * Crashlytics whose message is msg, a tab and the stack trace of e as text.
	 */
	private void errorLog(Exception e, String msg) {
		// 에러시 AI 자동 넣기 정지
		mActivity.cancel_AutoPutAI();

		InAppToast.showCenter(mActivity, msg);

		e.printStackTrace();
		Log.e(TAG, e.toString());
		String errorStr = AndroidUtils.getStackTrace(e);
		FirebaseCrashlytics.getInstance().recordException(new Exception(msg +"\t " + errorStr ));
	}


	/**
	 * Only dismisses the progress dialog; the completion toast is shown separately by moveEnd.
	 */
	private void putPicComplete() {
		Log.d(TAG, AndroidUtils.FunLog + " putPicComplete");
		// 다이얼로그 지우기
		mActivity.dismiss_Progress_AutoPutAI();
	}

	/**
	 * Shows manager.completeMsg as a centred toast, posted to the UI thread.
	 */
	private void moveEnd() {
		Log.d(TAG, AndroidUtils.FunLog + " moveEnd");
		// 완료 메세지 보여주기
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InAppToast.showCenter(mActivity, manager.completeMsg);
			}
		});
	}

	/**
	 * Puts each layout of page in list order, checking the manager's stop flag after each one and
	 * returning true as soon as it is set. It returns false without placing anything when the
	 * fragment has no current listener.
	 */
	public boolean putPic_Sync(PageDto page, int position) {
		if (individualViewFragment.getCurrentListener() == null) return false;

		ArrayList<LayoutDto> layoutDtoLists = page.getLayoutDtoLists();
		for (int i = 0; i < layoutDtoLists.size(); i++) {
			LayoutDto layoutDto = layoutDtoLists.get(i);
			putPic_Sync(page, layoutDto, position);

			if (manager.isStop_AutoPicListsAI_Block == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts one layout through the current page listener and blocks until the picture list is
	 * refreshed. The steps run in this order: scroll the picture list to the photo on the UI
	 * thread and wait, refit the image rect to the book size without the title, then call
	 * putPic_LayoutSyncAI and wait for its callback chain. It returns true when there is no
	 * listener, and otherwise the manager's stop flag.
	 */
	public boolean putPic_Sync(PageDto pageDto, LayoutDto layoutDto, int position) {
		BookFragment.SetItemListener currListener = individualViewFragment.getCurrentListener();
		if (currListener == null) {
			return true;
		}
		PictureDto picDto = layoutDto.getPicDto();

		// ai에서 선택한 사진을 현재 아이템에 넣어야 한다.
		CountDownLatch countDownLatch_ = new CountDownLatch(1);
		CountDownLatch countDownLatch;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
				if (individualViewFragment != null) {
					EditSelectPictureFragment partListsFragment = individualViewFragment.getPicListsFragment();
					if (partListsFragment != null) {
						partListsFragment.scrollMove(picDto.original_path);
					}
				}
				countDownLatch_.countDown();
			}
		});
		try {
			countDownLatch_.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		float[] bookWH_TitleExcept = PhotoBookUtils.getBookSize_title(EditActivity1.sEditItem, position);
		layoutDto.setLayoutRectFImageFull_AI(EditActivity1.sEditItem, pageDto, picDto, bookWH_TitleExcept[0], bookWH_TitleExcept[1]);

		countDownLatch = new CountDownLatch(1);
		LayoutDto copy_LayoutDto = layoutDto;
		currListener.putPic_LayoutSyncAI(
				copy_LayoutDto, picDto, new LayoutView.EndOnUpdateLayoutListener() {
					@Override
					public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								EditSelectPictureFragment partListsFragment = individualViewFragment.getPicListsFragment();
								if (partListsFragment != null) {
									// The placed picture leaves the picture list first; the undo
									// state is saved and the placed picture recorded only once
									// RefreshSelectPictureAsync reports its end.
									partListsFragment.removePic(pictureDto);

									mActivity.refreshSelectPictureAsync =
											new RefreshSelectPictureAsync(mActivity, false,
													new RefreshSelectPictureAsync.RefreshPicInterface() {
														@Override
														public void end() {
															mActivity.undoRedoManager.saveItem();
															mActivity.undoRedoManager.putPic_afterSaveItem(layoutDto.getPicDto());
															// The latch is counted down inside the refresh
															// callback, or directly when the picture-list
															// fragment is null.
															countDownLatch.countDown();
														}
													});
									mActivity.refreshSelectPictureAsync.execute();
								} else {
									countDownLatch.countDown();
								}
							}
						});
					}
				});
		// An interrupt here is reported through errorLog, which also cancels the auto placement,
		// and the stop flag is still returned.
		try {
			countDownLatch.await();
		} catch (Exception e) {
			errorLog(e, "error 6");
		}
		return manager.isStop_AutoPicListsAI_Block;
	}


	/**
	 * Moves the editor pager to endPosition and calls init_ on that page's listener, blocking
	 * until both steps finish.
	 */
	public void movePage_init(int endPosition) {
		Log.d(TAG, AndroidUtils.FunLog + "movePage_init");

		int editViewPagePosition = individualViewFragment.getEditViewPagePosition();
		CountDownLatch countDownLatch = new CountDownLatch(1);
		if (editViewPagePosition != endPosition) {
			// The callback removes itself after the first page change, and the latch is released
			// only when that change lands on endPosition. It is installed before the move is
			// posted.
			individualViewFragment.viewpager_product.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
				@Override
				public void pageChanged(int position) {
					Log.d(TAG, AndroidUtils.FunLog + "movePage_init setPageChangedCallback");
					individualViewFragment.viewpager_product.setPageChangedCallback(null);
					if (position == endPosition) {
						countDownLatch.countDown();
					}
				}
			});
			if (mActivity == null) {
				Log.d(TAG, "");
			}
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					individualViewFragment.actionMoveProductViewPager(endPosition);
				}
			});
			try {
				countDownLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// A second latch waits for init_ on the new page. It is released 100 ms after init_
			// through a Handler created on the UI thread, so the caller resumes no sooner than
			// that.
			CountDownLatch countDownLatch_ = new CountDownLatch(1);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					BookFragment.SetItemListener currentListener = individualViewFragment.getListener(endPosition);
					// When no listener exists, the error is logged and the latch is counted down so
					// the await below returns.
					if (currentListener == null) {
						Exception e = new Exception("no fragment");
						errorLog(e, "error 5");
						countDownLatch_.countDown();
					} else {
						currentListener.init_();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								countDownLatch_.countDown();
							}
						}, 100);
					}

				}
			});

			try {
				countDownLatch_.await();
			} catch (InterruptedException e) {
				errorLog(e, "error 4");
			}
		} else {
			// The pager is already at endPosition, so no move is made: init_ runs at once, a
			// missing listener is skipped without an error, and the latch is released immediately.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BookFragment.SetItemListener currentListener = individualViewFragment.getListener(endPosition);
					if (currentListener != null) {
						currentListener.init_();
					}
					countDownLatch.countDown();
				}
			});

			try {
				countDownLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}


	}


}
