package com.vmware.nsx.reputation.file.dao;

import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.util.List;
import java.util.Map;

public interface FileReputationDBQuerier {
    // queries db tables to return all file reputations present for the given
    // sha256 hashes
    Map<String, List<FileReputation>> query(List<String> fileHashes);
	/**
	 * Returns all rows of every input hash having any row with the given verdict.
	 */
	Map<String, List<FileReputation>> filterByVerdict(List<String> fileHashes, 
	        Verdict verdict);
}
