/*
 * Maps a contract sign string to its contract object and hands each new contract the
 * ContractInternal given at construction; only "manager_notes/editnote" resolves, while null,
 * empty or any other sign yields null.
 */
package com.fenvolin.jalbelor.manager.notes;

import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractManifest;
import com.fenvolin.lib.mvp.itfc.IContractSign;
import com.fenvolin.jalbelor.manager.notes.pages.editnote.Sign_EditNoteContract;

public final class ContractManifest implements IContractManifest {

    private final ContractInternal mInternal;

    public ContractManifest(ContractInternal internal){
        // Rejects null here so every contract created later gets a non-null internal.
        if(internal == null){
            throw new RuntimeException();
        }

        mInternal = internal;
    }

    @Override
    public IContractSign getSign(String sign) {

        if(sign == null || sign.length() == 0){
            return null;
        }

        if("manager_notes/editnote".equals(sign)){
            return new Sign_EditNoteContract(mInternal);
        }

        return null;
    }

}
